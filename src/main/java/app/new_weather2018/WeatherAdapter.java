/*
 * Binds forecast entries to row views, one row per entry, showing the entry's hour and minute, its
 * tempMini with a degree sign, and its icon. It reads the list it was given, not a copy, so the
 * owner must call notifyDataSetChanged after changing that list.
 */
package app.new_weather2018;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.new_calendar2018.NumbersLocal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import minevia.quranandmuslim_malay.R;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.ViewHolder> {
    private List<Weather> weatherList;

    private Context context;

    public WeatherAdapter(List<Weather> weatherList,Context context) {
        // Kept by reference. WeatherActivity passes its own weatherList and refills it in place.
        this.weatherList = weatherList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView dayName,weather;
        private ImageView image;
        public ViewHolder(View view){
            super(view);
            dayName = (TextView) view.findViewById(R.id.textView17);
            weather = (TextView) view.findViewById(R.id.textView18);
            image = (ImageView) view.findViewById(R.id.imageView3);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_weather, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WeatherAdapter.ViewHolder holder, int position) {
        Weather t = weatherList.get(position);

        String[] ngay = t.dayName.split(" ");
        // dayName must have the form "yyyy-MM-dd HH:mm:ss". Without a space, ngay[1] throws and
        // binding fails.
        String[] hh_mm_ss = ngay[1].split(":");
        String[] yyyy_mm_dd = ngay[0].split("-");


        // The weekday computed here only feeds the log line below and is not shown in the row.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        Date date = new Date();
        date.setYear(Integer.parseInt(yyyy_mm_dd[0]));
        date.setMonth(Integer.parseInt(yyyy_mm_dd[1])  - 1);
        date.setDate(Integer.parseInt(yyyy_mm_dd[2]) - 1);
        String d = formatter.format(date);

        Log.d("DAY",t.dayName+" : "+d);

                // Only hours and minutes are shown, for example "21:00:00" becomes "21:00".
                holder.dayName.setText(NumbersLocal.convertNumberType(context,hh_mm_ss[0]+":"+hh_mm_ss[1]));

                holder.weather.setText(NumbersLocal.convertNumberType(context,t.tempMini + "°"));

                holder.image.setImageResource(WeatherIcon.get_icon_id_white(t.image));


    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so it reflects the activity's changes as soon as
        // they are made.
        return weatherList.size();
    }
}
