/*
 * Shows one news report: onCreate sets the layout and the title bar text, then on a fresh start
 * adds a TourismbarDetaiFragment built from the Report carried by the launching intent.
 */
package com.torterel.cjy.main.tourismbar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torterel.cjy.R;
import com.torterel.cjy.main.widget.TitleBar;
import com.torterel.entity.Report;

public class TourismbarDetailActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourismbar_detail);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.setTitle("抚顺新闻");

        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content_tourismbar_detail, TourismbarDetaiFragment.newInstance(getReport()))
                    .commit();
        }
    }

    /**
     * The sender must put the Report under this class's toString() key, i.e. "class
     * com.torterel.cjy.main.tourismbar.TourismbarDetailActivity", and the intent must carry
     * extras.
     */
    private Report getReport() {
        return (Report) getIntent().getExtras().getSerializable(TourismbarDetailActivity.class.toString());
    }
}
