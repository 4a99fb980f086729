package cn.zenrevik.kwmusiccar.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 打开广告落地页：取 Intent 里的 "url"，交给网页页面打开，然后结束自己。
 */
public class AdOpenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        String url = source != null ? source.getStringExtra("url") : null;
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, cn.zenrevik.kwmusiccar.ui.WebPayActivity.class);
            intent.putExtra("key_url", url);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
        finish();
    }
}
