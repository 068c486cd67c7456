/*
 * Shows one venue's page by reading the HalalModel passed under the "model" extra, putting its ten
 * into the toolbar title and loading its url into the WebView, while back first clears anything
 * queued on the handler.
 */
package app.halal;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import app.lorrilor.MyGlobal;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.MyAdmobController;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class DetailsWebview extends AppCompatActivity{
    Handler handler = new Handler();
    boolean lastNetworkAvailable = false;
    Runnable rNetwork = new Runnable() { @Override public void run() {}};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.common_webview);

        //active button back of toolbar.
        ActivityUtils.listenOnToolbarBackPressed(this);
        AppController.sendAnalyticMoTrang("Places - Xem Chi Tiết Địa Điểm");
        WebView wv = (WebView) findViewById(R.id.webview);
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setSelected(true);
        tvTitle.setTextColor(Color.WHITE);
        // HalalActivity stores the tapped row's HalalModel under this same key; if an intent lacks
        // it, model is null and the next line throws NullPointerException.
        final HalalModel model = (HalalModel) getIntent().getSerializableExtra("model");
        tvTitle.setText(model.ten);
        wv.loadUrl(model.url);

        MyAdmobController.HienThiQCBanner(this);
        //---==== *CheckNetwork:
        if(CheckInternet.isNetworkAvailable(getApplicationContext())){
            lastNetworkAvailable = true;
        }
        handler.post(rNetwork);
    }

    //Begin==== Button Back
    @Override
    public void onBackPressed(){
        // Drops every runnable and message posted to this handler, so nothing queued runs after
        // the screen closes.
        handler.removeCallbacksAndMessages(null);
        doAction_OnBackPressed();
    }
    private void doAction_OnBackPressed(){
        super.onBackPressed();
    }
    // End====== Button Back

}
