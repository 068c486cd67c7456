/*
 * Lets the user pick a location in two steps, with the same activity class serving both steps. In
 * country mode it lists countries from the bundled database. Tapping a country starts a second
 * instance of this activity in city mode for that country. Picking a city there puts it under
 * "city_selected" in the result with RESULT_choncity and closes that screen. The country instance
 * receives the city in onActivityResult, copies it into its own result and closes too, so the
 * original caller gets the city. When started with mess_chonlocation set to 1, back is refused
 * until the city screen returns a result.
 */
package app.countryandcity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.brirerel.AdapterIndexableLvCity;
import app.brirerel.AdapterIndexableLvCountry;
import app.brirerel.BrireRel;
import app.lorrilor.MyGlobal;
import app.utils.ToastUtils;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.MyAdmobController;

import brilenex.API_AlertDialog;

import java.util.ArrayList;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.R;

public class Country_CityActivity extends AppCompatActivity {

    /**
     * Values of the "giaodien" extra that select the mode; any other value leaves the list
     * unfilled.
     */
    public static int GDIEN_country = 1, GDIEN_city = 2;
    /**
     * Result codes sent back to the caller: RESULT_choncity comes with a city under
     * "city_selected", RESULT_getuserlocation with no city.
     */
    public static int RESULT_choncity = 817, RESULT_getuserlocation = 876;
    int curGiaodien = -1;
    /**
     * False only when the caller passed mess_chonlocation 1; onActivityResult sets it back to true
     * before closing.
     */
    private boolean isChoPhepBack = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());

        setContentView(R.layout.country_city);

        // A missing extra reads as 0, which keeps back allowed and shows no dialog.
        int mess_chonlocation = getIntent().getIntExtra("mess_chonlocation",0);
        if(mess_chonlocation == 1) {
            isChoPhepBack = false;
           API_AlertDialog.showAlertDialog(this, "", "Please choose your location to determine prayer times","OK");
        }

        ActivityUtils.listenOnToolbarBackPressed(this);
        // Defaults to -1, which matches neither mode.
        curGiaodien = getIntent().getIntExtra("giaodien", -1);
        if (curGiaodien == GDIEN_country) {
            XulyHienthiGiaodienCountry();
        }
        else if (curGiaodien == GDIEN_city) {
            XulyHienthiGiaodienCity();
        }

        findViewById(R.id.toolbar_location).setVisibility(View.GONE);
        MyAdmobController.HienThiQCBanner(this);

        if(CheckInternet.isNetworkAvailable(getApplicationContext()))
            lastNetworkAvailable = true;
        h.post(rNetwork);
    }

    @Override
    public void onBackPressed() {
        if(isChoPhepBack == false) {
            ToastUtils.showToast("Please set your location", getApplicationContext());
            return;
        }
        // Drops anything still posted to the handler so nothing runs after the activity finishes.
        h.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    void XulyHienthiGiaodienCity()
    {
        // Requires the "country" extra, which the country screen always supplies; without it the
        // next lines throw.
        CountryModel curNuoc = (CountryModel) getIntent().getSerializableExtra("country");
        TextView tv_title = (TextView) findViewById(R.id.toolbar_title);
        tv_title.setText(curNuoc.ten);

        final DbCountryandCity dbCountryandCity = new DbCountryandCity(getApplicationContext());
        // Cities whose country_name matches the country's name, sorted by latin name.
        final ArrayList<CityModel> models = dbCountryandCity.queryCitysInCountry(curNuoc.ten);

        AdapterIndexableLvCity myAdapter = new AdapterIndexableLvCity(getApplicationContext(),
                R.layout.country_city_item,
                models);

        BrireRel lv = (BrireRel) findViewById(R.id.indexable_lv);
        lv.setAdapter(myAdapter);
        lv.setFastScrollEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reusing the launching intent means the result keeps the caller's extras and adds
                // the city to them.
                Intent intent = getIntent();
                intent.putExtra("city_selected",models.get(position));
                setResult(RESULT_choncity,intent);
                // Finishes this city screen; back is never blocked here because the country screen
                // does not pass mess_chonlocation.
                onBackPressed();
            }
        });
    }

    /**
     * Request code used when starting the city screen, and checked together with the result code.
     */
    int REQUEST_choncity = 186;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A city screen that is simply backed out of returns neither result code, so the country
        // list stays open.
        if(requestCode == REQUEST_choncity && resultCode == RESULT_choncity) {
            CityModel model = (CityModel) data.getSerializableExtra("city_selected");

            Intent intent = getIntent();
            intent.putExtra("city_selected", model);
            setResult(RESULT_choncity, intent);
            // Must be set before onBackPressed, or a location-required screen would refuse to
            // close after a valid choice.
            isChoPhepBack = true;
            onBackPressed();
        }

        if(requestCode == REQUEST_choncity && resultCode == RESULT_getuserlocation) {

            Intent intent = getIntent();
            setResult(RESULT_getuserlocation,intent);
            isChoPhepBack = true;
            onBackPressed();
        }

    }


    /**
     * Fills the list with every country name and, on tap, opens the city step for the tapped
     * country.
     */
    void XulyHienthiGiaodienCountry()
    {
        TextView tv_title = (TextView) findViewById(R.id.toolbar_title);
        tv_title.setText("Country");

        final DbCountryandCity dbCountryandCity = new DbCountryandCity(getApplicationContext());
        final ArrayList<CountryModel> models = dbCountryandCity.queryDbCountry();

        AdapterIndexableLvCountry myAdapter = new AdapterIndexableLvCountry(getApplicationContext(),
                R.layout.country_city_item,
                models);

        BrireRel lv = (BrireRel) findViewById(R.id.indexable_lv);
        lv.setAdapter(myAdapter);
        lv.setFastScrollEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new instance of this same class; its result arrives in onActivityResult with
                // REQUEST_choncity.
                Intent intent = new Intent(getApplicationContext(),Country_CityActivity.class);
                intent.putExtra("giaodien",GDIEN_city);
                intent.putExtra("country",models.get(position));
                startActivityForResult(intent,REQUEST_choncity);
            }
        });
    }

    /**
     * Created during construction on the UI thread, so posted runnables run on that thread.
     */
    Handler h = new Handler();
    boolean lastNetworkAvailable = false;
    Runnable rNetwork = new Runnable() {
        @Override
        public void run() {
        }
    };
}
