/*
 * Lists venues for the user's saved city in two tabs, Halal and Mosque. The first time a tab
 * opens, it starts a GetHttpDataAsyncTask that downloads an explore page for the city and cuts
 * each venue's link, name and address out of the HTML; for Hanoi only, it also attaches a distance
 * from a fixed table. The parsed list is kept in halals or mosques, with an AdapterLv built over
 * it. The visibility of vien1 and vien2 marks the active tab, and the tab clicks, the task's
 * result handling and the row click all read it to decide which list they mean. Tapping a row
 * passes the chosen HalalModel to DetailsWebview.
 */
package app.halal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.location.LocationModel;
import app.lorrilor.GlobalResources;
import app.lorrilor.MyGlobal;
import app.lorrilor.LorriLor;
import app.utils.MyEffect;
import app.utils.ToastUtils;
import app.utils.XulyText;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.Idelegate;
import com.daltalor.mylibrary.MyAdmobController;
import com.github.kevinsawicki.http.HttpRequest;

import java.util.ArrayList;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class HalalActivity extends AppCompatActivity {

    /**
     * Read once in onCreate from the user setting; it fills both query URLs and decides whether
     * distances are computed and shown.
     */
    String cityName;
    /**
     * The base is the venues.url system property or its default host; %s is replaced by the
     * encoded city, so "Kuala Lumpur" becomes near=Kuala%20Lumpur.
     */
    String khuonUrlGetHalals = System.getProperty("venues.url", "https://foursquare.com") + "/explore?mode=url&near=%s&q=Halal";
    String khuonUrlGetMosques = System.getProperty("venues.url", "https://foursquare.com") + "/explore?mode=url&near=%s&q=Mosque";
    AdapterLv adapterHalals;
    AdapterLv adapterMosques;
    /**
     * Each also works as a flag: null means the tab was never fetched or its last fetch failed,
     * and non-null means a fetch has started or finished.
     */
    GetHttpDataAsyncTask taskGetHalals;
    GetHttpDataAsyncTask taskGetMosques;
    View tab1,tab2;
    View vien1,vien2;
    View progressbar;
    ListView lv;

    /**
     * Row order matches the adapter built from the same list, so a list position indexes straight
     * into it.
     */
    ArrayList<HalalModel> halals;
    ArrayList<HalalModel> mosques;

    Handler handler = new Handler();
    boolean lastNetworkAvailable = false;
    Runnable rNetwork = new Runnable() { @Override public void run() {}};

    // Hanoi reference coordinates
    ArrayList<LocationModel> hnHalals = new ArrayList<>();
    ArrayList<LocationModel> hnMosques = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.hallah_mosques);

        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);

        //Note: [Language] Nếu chọn tiếng việt thì chuyển từ tiếng anh sang việt.
        tvTitle.setText(MyGlobal.getDichSangTiengChonTuTiengAnh("Halal & Mosque"));

        //active button back of toolbar.
        ActivityUtils.listenOnToolbarBackPressed(this);
        AppController.sendAnalyticMoTrang("Places - Xem Halal & Mosques");
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        // Taken after the settings reload above, so the URLs use the current saved location.
        cityName = MyGlobal.userSetting.user_location.cityName;
        tab1 = findViewById(R.id.header1);
        tab2 = findViewById(R.id.header2);
        vien1 = findViewById(R.id.header_vien1);
        vien2 = findViewById(R.id.header_vien2);
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does something only when the Halal tab is inactive, so tapping the
                // active tab repeats neither the analytics call nor the adapter reset.
                if(vien1.getVisibility() == View.GONE){
                    activeTabHalal();
                }
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vien2.getVisibility() == View.GONE){
                    activeTabMosques();
                }
            }
        });
        progressbar = findViewById(R.id.progressbar);
        // This runs before lv is looked up, and works here only because taskGetHalals is still
        // null, so only the fetch branch runs.
        activeTabHalal();


        lv = (ListView) findViewById(R.id.common_lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, final View view, final int pos, long id) {

                /**
                 * Show ads
                 *
                 */
              MyAdmobController.showAdsFullBeforeDoAction(HalalActivity.this, new Idelegate() {
                  @Override public void callBack(Object data, int code) {
                      HalalModel model;
                      // The list shown always belongs to the visible tab, because onPostExecute
                      // and the tab switches set an adapter only for the active tab, so pos is a
                      // valid index into that tab's list.
                      if(vien1.getVisibility() == View.VISIBLE){
                          model = halals.get(pos);
                      }else{
                          model = mosques.get(pos);
                      }
                      // The model travels as a Serializable extra, which HalalModel implements.
                      Intent ii = new Intent(getApplicationContext(),DetailsWebview.class);
                      ii.putExtra("model",model);
                      startActivity(ii);
                  }
              });

            }
        });


        findViewById(R.id.toolbar_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                // Posted on a new Handler rather than the field, so removeCallbacksAndMessages in
                // onBackPressed does not cancel this toast, which appears one second after the
                // click effect.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("Successful update your location!",getApplicationContext());
                    }
                }, 1000);
            }
        });

        // HN Halals
        hnHalals.add(new LocationModel(0,0));
        hnHalals.add(new LocationModel(21.033418655395508, 105.85382080078125));
        hnHalals.add(new LocationModel(21.026605690377206, 105.84106752222971));
        hnHalals.add(new LocationModel(21.0260470095432, 105.84533214569092));
        hnHalals.add(new LocationModel(21.03327560055659, 105.85380274299469));
        hnHalals.add(new LocationModel(21.030753741956847, 105.8471131324768));
        hnHalals.add(new LocationModel(21.02662564033455, 105.84122233508093));
        hnHalals.add(new LocationModel(21.038089515613457, 105.8477131231092));
        hnHalals.add(new LocationModel(21.027979792116557, 105.84989190101622));
        hnHalals.add(new LocationModel(21.02662635829953, 105.84133127753496));

        // HN Mosques
        hnMosques.add(new LocationModel(0,0));
        hnMosques.add(new LocationModel(21.038089515613457, 105.8477131231092));
        hnMosques.add(new LocationModel(21.007565, 105.799919));
        hnMosques.add(new LocationModel(20.99649808940808, 105.88499939058715));

        MyAdmobController.HienThiQCBanner(this);
        //---==== *CheckNetwork:
        if(CheckInternet.isNetworkAvailable(getApplicationContext())){
            lastNetworkAvailable = true;
        }
        handler.post(rNetwork);

    }

    @Override
    public void onBackPressed(){
        // Clears what was posted to this handler before the normal back handling finishes the
        // activity.
        handler.removeCallbacksAndMessages(null);
        doAction_OnBackPressed();
    }
    private void doAction_OnBackPressed(){
        super.onBackPressed();
    }

    void activeTabHalal(){
        AppController.sendAnalyticTrongTrang("Places - Xem Halal");
        vien1.setVisibility(View.VISIBLE);
        vien2.setVisibility(View.GONE);
        //nếu chưa get thì ...
        if(taskGetHalals == null){
            // The city name goes into the query URL-encoded.
            taskGetHalals = new GetHttpDataAsyncTask(khuonUrlGetHalals.replace("%s",Uri.encode(cityName)));
            taskGetHalals.execute();
        }else{
            lv.setAdapter(adapterHalals);
        }
    }
    void activeTabMosques(){
        AppController.sendAnalyticTrongTrang("Places - Xem Mosques");
        vien1.setVisibility(View.GONE);
        vien2.setVisibility(View.VISIBLE);
        //nếu chưa get thì ...
        if(taskGetMosques == null){
            // Same flow as activeTabHalal, with the Mosque query and the mosque fields.
            taskGetMosques = new GetHttpDataAsyncTask(khuonUrlGetMosques.replace("%s",Uri.encode(cityName)));
            taskGetMosques.execute();
        }else{
            lv.setAdapter(adapterMosques);
        }

    }

    /**
     * Downloads one explore page and parses it into HalalModels; execute() is called without
     * arguments, so the query comes only from the url field, which onPostExecute also uses to tell
     * which tab the result belongs to.
     */
    private class GetHttpDataAsyncTask extends AsyncTask<String,String,ArrayList<HalalModel>>{
        String url;
        public GetHttpDataAsyncTask(String url){
            this.url = url;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
            // The list is emptied while the active tab's venues load, so no row of the other tab
            // stays under it. lv is not assigned yet when onCreate starts the first fetch.
            ((ListView) findViewById(R.id.common_lv)).setAdapter(null);
        }
        ArrayList<HalalModel> getHalalModelsFromHtmlString(String html){
            ArrayList<HalalModel> arr = new ArrayList<>();
            // An empty page gives an empty list.
            if(html.equals(new String())){
                return arr;
            }
            // Each piece after the first starts at one occurrence of the venueName marker; the
            // loop counter i doubles as the venue's number in the list, so the piece for the
            // second venue is matched against "<h2>2. <a href=".
            String[] asTmp = html.split("venueName");
            for(int i = 1 ; i < asTmp.length ; i++){
                String t = asTmp[i];
                String[] asTmp2 = t.split("<h2>"+i+". <a href=\"");
                // If that heading marker is missing, the whole piece remains and the url becomes
                // everything before its first double quote.
                String t2 = asTmp2[asTmp2.length-1];
                String[] asTmp3 = t2.split("\"");
                String url = asTmp3[0];

                //() Name
                String[] asTmp4 = t.split("</a>");
                String t4 = asTmp4[0];
                // The name is the text between the last ">" and the first "</a>"; a piece holding
                // <a href="/v/x">Cafe</a> gives Cafe, and its link gives /v/x.
                String[] asTmp5 = t4.split(">");
                String ten = asTmp5[asTmp5.length-1];

                //() Address
                String t3 = t.split("venueAddress\">")[t.split("venueAddress\">").length-1];
                String diachi = t3.split("<")[0];
                // Xử lý  các ký tự đặc biệt.
                url = XulyText.getTextFromHtmlCharacters(url);
                ten = XulyText.getTextFromHtmlCharacters(ten);
                diachi = XulyText.getTextFromHtmlCharacters(diachi);

                // add
                HalalModel vtm = new HalalModel();
                vtm.ten = ten;
                vtm.diachi = diachi;
                // The parsed link is relative, so the same base host used for the query is put in
                // front of it.
                vtm.url = System.getProperty("venues.url", "https://foursquare.com") + url;

                // <> MARK: KHOẢNG CÁCH CỦA HALAL & MOSQUE
                try{
                    //Note: hard code: hà nội thử
                    if(cityName.equalsIgnoreCase("hanoi")){
                        // The table is chosen by the query (this.url; the local url is the
                        // venue's link). An index past the table's end throws inside this try, and
                        // the distance stays 0.
                        if(this.url.contains("q=Halal")){
                            // nếu là km
                            if(MyGlobal.userSetting.halalUnit.equals(LorriLor.HALAL_unit_km)){
                                // Venue number i indexes the table directly, so entry 0 is never
                                // read; the first halal venue gets 4.8.
                                vtm.dKhoangcach = hnKmHalals[i];

                            }
                            // ngược lại là miles
                            else{
                                // Miles are kilometres times 0.621371192, so 4.8 km becomes about
                                // 2.98 miles.
                                vtm.dKhoangcach = hnKmHalals[i] * 0.621371192;
                            }
                        }else{
                            // nếu là km
                            if(MyGlobal.userSetting.halalUnit.equals(LorriLor.HALAL_unit_km)){
                                vtm.dKhoangcach = hnKmMosques[i];

                            }
                            // ngược lại là miles
                            else{
                                vtm.dKhoangcach = hnKmMosques[i] * 0.621371192;
                            }
                        }

                    }
                }catch (Exception e){

                }

                // Every venue is added even when its distance lookup failed, in which case its
                // distance stays 0.
                arr.add(vtm);

            }

            return arr;
        }
        // Node: khoảng cách của HN: halals. Đơn vị: km
        double[] hnKmHalals = {0,4.8,6.3,5.2,6.3,5.6,4.9,5.9,5.8,4.9};

        // Node: khoảng cách của HN: mosques. Đơn vị: km
        double[] hnKmMosques = {0,5.9,1,9.5};

        @Override
        protected ArrayList<HalalModel> doInBackground(String... params) {
            // MARK: lấy trang web
            String html = new String();
            // Runs off the main thread; the body is decoded as UTF-8.
            try{
                // A failed request returns null, which onPostExecute reports.
                html = HttpRequest.get(url).body("UTF-8");
            }catch (Exception e){
                return null;
            }
            // MARK: tìm ra vị trí.
            return getHalalModelsFromHtmlString(html);
        }

        @Override
        protected void onPostExecute(ArrayList<HalalModel> result) {
            // Hidden for both outcomes, failure and success.
            progressbar.setVisibility(View.GONE);
            // A failed download is told, and its tab fetches again the next time it is opened.
            if(result == null){
                ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, getApplicationContext());
                // The city cannot fake this marker, since Uri.encode escapes "=" in the city name.
                if(url.contains("q=Halal")) taskGetHalals = null; else taskGetMosques = null;
                return;
            }
            //--- Show
            // A result reaches the list only while its own tab is active; the tab shows it when
            // opened again.
            if(url.contains("q=Halal")){
                // The list and the adapter are replaced together, so a row click indexes the same
                // data the screen shows.
                halals = result;
                adapterHalals = new AdapterLv(getApplicationContext(),R.layout.hallah_mosques_item,result);
                if(vien1.getVisibility() == View.VISIBLE) lv.setAdapter(adapterHalals);

            }
            else{
                mosques = result;
                adapterMosques = new AdapterLv(getApplicationContext(),R.layout.hallah_mosques_item,result);
                if(vien2.getVisibility() == View.VISIBLE) lv.setAdapter(adapterMosques);
            }
        }
    }

    private class AdapterLv extends ArrayAdapter<HalalModel>{
        ArrayList<HalalModel> models;
        LayoutInflater inflater;
        public AdapterLv(Context context, int resource, ArrayList<HalalModel> objects) {
            super(context, resource, objects);
            // Keeps the same list the activity stores in halals or mosques, so getView and the row
            // click read the same entries.
            this.models = objects;
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old views, so every text field is set again below.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.hallah_mosques_item,null,false);
            }
            TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
            TextView tvKhoangcach = (TextView) convertView.findViewById(R.id.tv3);
            HalalModel vtm = models.get(position);
            tv1.setText(vtm.ten);
            tv2.setText(vtm.diachi);

            // MARK: hiện khoảng cách
            // Nếu không phải hà nội thì ko hiện
            if(!cityName.equalsIgnoreCase("Hanoi")){
                // cityName does not change while the activity lives, so a recycled row never needs
                // this view made visible again.
                tvKhoangcach.setVisibility(View.GONE);
            }
            // hà nội thì hiện khoảng cách
            else{
                // One decimal in the default locale followed by the unit, so 2.98 miles shows as
                // 3.0 followed by the unit.
                tvKhoangcach.setText((String.format("%.1f",vtm.dKhoangcach)) +" "+ MyGlobal.userSetting.halalUnit);

            }

            return convertView;
        }
    }
}
