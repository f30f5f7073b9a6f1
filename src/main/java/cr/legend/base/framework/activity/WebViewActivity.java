/*
 * Shows a URL inside a WebViewFragment below a toolbar with a back button. The static starters put
 * the URL, title and a copy of the request headers into the extras, and readBundle reads them back
 * into fields. onCreate inflates the data-bound layout, then setupUI sets the title and toolbar
 * and adds the fragment.
 */
package cr.legend.base.framework.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import cr.legend.base.framework.IPresenter;
import cr.legend.base.framework.R;
import cr.legend.base.framework.databinding.ActivityWebviewBinding;
import cr.legend.base.framework.fragment.webview.WebViewFragment;
import cr.legend.base.framework.utils.PackageUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseViewActivity {

    /**
     * These keys link the starters to readBundle.
     */
    private static final String BUNDLE_DATA_URL = "bundle_data_url";
    private static final String BUNDLE_DATA_TITLE = "bundle_data_title";
    private static String BUNDLE_REQUEST_HEADERS = "bundle_request_headers";

    protected String mDataUrl;
    protected HashMap<String, String> mRequestHeaders;
    protected String mToolbarTitle;
    protected ActivityWebviewBinding mBinding;

    public static void start(Activity activity, String url, String title,
                             Map<String, String> headers, Bundle extras) {
        startFromSubclass(activity, WebViewActivity.class, url, title, headers, extras);
    }

    /**
     * A null extras gets a new Bundle; a given one gets these keys written into it. The headers
     * are copied into a HashMap so they can go in as a Serializable. The HashMap constructor
     * throws on null headers.
     */
    public static void startFromSubclass(Activity activity, Class<? extends WebViewActivity> cls,
                                         String url, String title, Map<String, String> headers, Bundle extras) {
        if(extras == null) {
            extras = new Bundle();
        }
        extras.putString(BUNDLE_DATA_URL, url);
        extras.putString(BUNDLE_DATA_TITLE, title);
        extras.putSerializable(BUNDLE_REQUEST_HEADERS, new HashMap<>(headers));
        PackageUtils.openIntentWithHorizontalSlideAnimation(activity, cls, extras);
    }

    /**
     * Same extras as startFromSubclass, but the screen is opened for a result with requestCode.
     */
    public static void startForResultFromSubclass(Activity activity, Class<? extends WebViewActivity> cls,
                                                  String url, String title, Map<String, String> headers,
                                                  int requestCode, Bundle extras) {
        if(extras == null) {
            extras = new Bundle();
        }
        extras.putString(BUNDLE_DATA_URL, url);
        extras.putString(BUNDLE_DATA_TITLE, title);
        extras.putSerializable(BUNDLE_REQUEST_HEADERS, new HashMap<>(headers));
        PackageUtils.openIntentForResultWithHorizontalSlideAnimation(activity, cls, extras, requestCode);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupLayout must run before setupUI, which uses mBinding. setupUI also reads mDataUrl
        // and mToolbarTitle, which readBundle fills.
        setupLayout();
        setupUI();
    }

    protected void setupLayout() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview);
    }

    @Override
    protected void readBundle() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing URL key fail fast. The title and headers may still be null.
        if(bundle == null || bundle.isEmpty()) {
            throw new IllegalArgumentException("Bundle must not be empty!");
        } else {
            if(!bundle.containsKey(BUNDLE_DATA_URL)) {
                throw new IllegalArgumentException("Bundle must have the data URL to be loaded.");
            }
            mDataUrl = bundle.getString(BUNDLE_DATA_URL);
            mToolbarTitle = bundle.getString(BUNDLE_DATA_TITLE);
            // Unchecked cast: the starters always store a HashMap under this key.
            mRequestHeaders = (HashMap<String, String>) bundle.getSerializable(BUNDLE_REQUEST_HEADERS);
        }
    }

    protected void prepareToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void setToolbarText(CharSequence title) {
        mBinding.toolbar.toolbarTitle.setText(title);
    }

    protected void setupUI() {
        setToolbarText(mToolbarTitle);
        prepareToolbar(mBinding.toolbar.toolbar);
        // After recreation the fragment manager restores the tagged fragment, so this check stops
        // a second copy from being added.
        if(getSupportFragmentManager().findFragmentByTag("WebViewFragment") == null) {
            addFragment(R.id.content_frame, WebViewFragment.newInstance(mDataUrl, mRequestHeaders), "WebViewFragment");
        }
    }

}
