/*
 * Shows a dispense's prescription sheet as a web page in a WebView, loaded from Api.BASE_URL with
 * the projectId and token headers taken from Constant. Callers start the screen through a callMe
 * overload, which puts either a dispendseId string or a followId with a times index into the
 * intent. initAllMembersView chooses the URL from whichever of these is present. With a
 * dispendseId the page loads at once; with only a followId the screen first fetches that
 * follow-up's dispenses and then loads the one picked by times.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.cfBean;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 处方笺签字
 */
public class PrescriptionSignActivity extends BaseActivity {

    @BindView(R.id.web_view)
    public WebView webView;

    public static int PRESCRIPT_TYPE = 2;


    /**
     * Starts the screen for a known dispense id; the page URL is built from that id directly.
     */
    public static void callMe(Context cxt , String dispendseId  ,String times){
        Intent intent = new Intent(cxt ,PrescriptionSignActivity.class );
        intent.putExtra("dispendseId" , dispendseId);
        intent.putExtra("times", times);
        cxt.startActivity(intent);
    }


    /**
     * followId is stored as a long here, but the lookup reads it through getExtras().get and
     * String.valueOf, so both this overload and the String one below reach the same request.
     */
    public static void callMe(Context cxt ,long  followId , int times){
        Intent mIntent = new Intent(cxt , PrescriptionSignActivity.class);
        mIntent.putExtra("followId", followId);
        mIntent.putExtra("times", times);
        cxt.startActivity(mIntent);
    }


    /**
     * Same follow-up lookup as the long overload, with followId passed as a String.
     */
    public static void callMe(Context cxt ,String  followId , int times ,int type){
        Intent mIntent = new Intent(cxt , PrescriptionSignActivity.class);
        mIntent.putExtra("followId", followId);
        mIntent.putExtra("times", times);
        mIntent.putExtra("type" ,type);
        cxt.startActivity(mIntent);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        String dispendseId = getIntent().getStringExtra("dispendseId");
        getIntent().getStringExtra("times");

        // Any SSL error cancels the load instead of going on, so a page with a certificate error
        // is not shown.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBlockNetworkImage(false);  // 判断是否拉取网络上的图片

        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if(Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Both the direct load and the follow-up lookup send these headers; the map is final so
        // the callback can use it.
        final Map<String ,String> header = new HashMap<>();
        header.put("projectId" , Constant.projectId);
        header.put("token" ,Constant.token);
        if (dispendseId == null && getIntent().hasExtra("followId")) {
            // The followId overloads name the follow-up and its dispense ("times", from 1): the page
            // is that dispense's, looked up among the follow-up's dispenses.
            Api.getInstance().service.getHistoryPrescription(String.valueOf(getIntent().getExtras().get("followId")))
                    .enqueue(new Callback<List<cfBean>>() {
                @Override
                public void onResponse(Call<List<cfBean>> call, Response<List<cfBean>> response) {
                    // times counts from 1: times 2 selects body index 1. A null body, or a list
                    // with fewer entries than times, loads nothing.
                    int times = getIntent().getIntExtra("times", 1);
                    if (response.body() != null && response.body().size() >= times) {
                        webView.loadUrl(Api.BASE_URL + "follow/cpapRecipe/bydid/" + response.body().get(times - 1).id + "?type=1", header);
                    }
                }

                // A failed lookup leaves the WebView blank and shows no message.
                @Override
                public void onFailure(Call<List<cfBean>> call, Throwable t) {
                }
            });
            return;
        }
        LogUtil.d("处方笺url: " +Api.BASE_URL +"follow/cpapRecipe/bydid/"+dispendseId+ "?type=1");
        // Reached when a dispendseId was given, or when the intent has no followId extra.
        webView.loadUrl(Api.BASE_URL +"follow/cpapRecipe/bydid/"+dispendseId+"?type=1" , header);
    }

    @Override
    public int getContentViewId() {
        return R.layout.act_prescription_sign;
    }
}
