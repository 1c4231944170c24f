/*
 * Shows a patient's past prescriptions for one follow-up as banner pages, one web page per
 * prescription. show puts the followUpId on the intent. Setup reads it back, links page changes to
 * the title, stops automatic paging and requests the list through the Api service. The callback
 * either fills the banner and hides the empty-state text, or hides the banner and shows that text
 * on an empty list, a non-200 code or a network failure, and it dismisses the loading dialog on
 * every outcome. Each page loads a server URL built from its item's id into a WebView, with
 * project and token headers.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.HistoryProscriptionAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.cfBean;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.DialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryPrescriptionActivity extends BaseActivity{


    @BindView(R.id.banner)
    ConvenientBanner topView;
    @BindView(R.id.toolbar)
    TwoStageTitleView title_view;
    @BindView(R.id.no_text)
    TextView no_text;
    /**
     * The id is read once from the intent during setup and is the only parameter of the history
     * request.
     */
    private String followUpId;
    private HistoryProscriptionAdapter mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_history_prescription;
    }

    public static void show(Context context,String followUpId){
        Intent intent = new Intent(context,HistoryPrescriptionActivity.class);
        intent.putExtra("followUpId",followUpId);
        context.startActivity(intent);
    }

    private void getPrescription() {
        // The dialog is captured by the callback below, which dismisses it on both the response
        // and failure paths.
        SweetAlertDialog sweetAlertDialog=  DialogUtils.showDialog(this,"正在加载...");
        Call<List<cfBean>>getPrescriptionBean =  Api.getInstance().service.getHistoryPrescription(followUpId);
        getPrescriptionBean.enqueue(new Callback<List<cfBean>>() {
            @Override
            public void onResponse(Call<List<cfBean>> call, Response<List<cfBean>> response) {
                // Only code 200 counts as success; any other code, even another 2xx, takes the
                // error branch and shows a toast.
                if(response.code()==200) {
                    List<cfBean> result = response.body();
                    // A null body and an empty list both count as no history, so the banner is
                    // hidden rather than shown without pages.
                    if (result != null && result.size() > 0) {
                        initBanner(result);
                        no_text.setVisibility(View.GONE);
                        topView.setVisibility(View.VISIBLE);
                    } else {
                        no_text.setVisibility(View.VISIBLE);
                        topView.setVisibility(View.GONE);
                    }
                }else {
                    Toast.makeText(HistoryPrescriptionActivity.this,"连接错误,请检查您的网络",Toast.LENGTH_SHORT).show();
                    no_text.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.GONE);
                }
                sweetAlertDialog.dismissWithAnimation();
            }

            @Override
            public void onFailure(Call<List<cfBean>> call, Throwable t) {
                Toast.makeText(HistoryPrescriptionActivity.this,"连接错误,请检查您的网络",Toast.LENGTH_SHORT).show();
                no_text.setVisibility(View.VISIBLE);
                topView.setVisibility(View.GONE);
                sweetAlertDialog.dismissWithAnimation();
            }
        });

    }

    private void initBanner(List<cfBean> result) {
        // Each page gets its own holder built around a Glide RequestManager for this activity. The
        // cfBean list is the page data, with one page per item.
        topView.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView(Glide.with(HistoryPrescriptionActivity.this));
            }
        }, result)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});


    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The id must be read before getPrescription runs below, because the request depends on
        // it.
        followUpId = getIntent().getStringExtra("followUpId");
        topView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Titles are 1-based: page position 0 shows the number 1, and position 2 shows 3.
                title_view.setTitle("第"+(position+1)+"次领药处方笺");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Automatic turning is stopped so that pages change only when the user swipes.
        topView.stopTurning();


        // The request is called last, so the page listener is already in place when the banner's
        // pages are set.
        getPrescription();


    }

    /**
     * The holder is static so it holds no reference to the activity; it receives a context through
     * createView and UpdateUI instead.
     */
    static  class NetworkImageHolderView implements Holder<cfBean>{
        private WebView webView;
        RequestManager rm;
        public NetworkImageHolderView(RequestManager rm) {
            this.rm = rm;
        }

        @Override
        public View createView(Context context) {
            // A new WebView is created for each holder and kept in the field so that UpdateUI can
            // load into it.
            webView = new WebView(context);

            return webView;
        }


        @Override
        public void UpdateUI(Context context, int position, cfBean data) {
            // The client and settings are reapplied on every update. An SSL error cancels the load
            // instead of letting it proceed.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Mixed-content mode exists only from API 21, hence the version check. The setting
            // blocks HTTP resources inside an HTTPS page.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // Project and token values reach the server as request headers rather than as part of
            // the URL.
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("projectId", Constant.projectId);
            headers.put("token", Constant.token);
            // For example, an item with id 42 yields BASE_URL followed by
            // follow/cpapRecipe/bydid/42?type=1.
            String url = Api.BASE_URL + "follow/cpapRecipe/bydid/" +data.id+"?type=1";
            Log.d("TAG",url );
            webView.loadUrl(url,headers);
        }
    }






}
