/*
 * Replacement (stand-in) for foursquare.com's explore page (/explore?mode=url&near=<city>&q=<query>)
 * and its venue pages, which can't be reached here. It lists, in the page's HTML shape (numbered
 * "venueName" entries with a link and a "venueAddress"), the venues of venues.csv whose city is
 * the requested place and whose kind is the query; /explore/v/<n> is the page of venue n.
 * venues.csv lines: city,kind,name,address (the address may hold commas). It is read from the
 * project folder, where runs and tests start.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class ExploreHandler implements HttpHandler {
    static final File VENUES = new File("stubs/localserver/venues.csv");

    @Override
    public void handle(HttpExchange ex) throws IOException {
        List<String> lines = Files.readAllLines(VENUES.toPath(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        StringBuilder sb = new StringBuilder("<html><body>");
        if (path.startsWith("/explore/v/")) {
            String[] v = lines.get(Integer.parseInt(path.substring("/explore/v/".length()))).split(",", 4);
            sb.append("<h1>").append(esc(v[2])).append("</h1><p>").append(esc(v[3])).append("</p><p>")
                    .append(esc(v[1])).append(", ").append(esc(v[0])).append("</p>");
        } else {
            String query = ex.getRequestURI().getRawQuery();
            String near = URLDecoder.decode(ForecastHandler.param(query, "near", ""), "UTF-8").trim();
            String kind = URLDecoder.decode(ForecastHandler.param(query, "q", ""), "UTF-8").trim();
            sb.append("<ul class=\"recommendationsList\">");
            int n = 0;
            for (int i = 0; i < lines.size(); i++) {
                String[] v = lines.get(i).split(",", 4);
                if (v.length == 4 && v[0].equalsIgnoreCase(near) && v[1].equalsIgnoreCase(kind)) {
                    n++;
                    sb.append("<li><div class=\"venueName\"><h2>").append(n).append(". <a href=\"/explore/v/")
                            .append(i).append("\">").append(esc(v[2])).append("</a></h2></div><div class=\"venueAddress\">")
                            .append(esc(v[3])).append("</div></li>");
                }
            }
            sb.append("</ul>");
        }
        LocalServer.send(ex, 200, "text/html; charset=utf-8", sb.append("</body></html>").toString().getBytes("UTF-8"));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
