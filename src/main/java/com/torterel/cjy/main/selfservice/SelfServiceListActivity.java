/*
 * Hosts LinesListFragment. onCreate inflates the layout and fills the heading and two subtitle
 * lines. It adds a new list fragment only when there is no saved state, since after recreation the
 * fragment manager restores the existing one.
 */
package com.torterel.cjy.main.selfservice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torterel.cjy.R;

/**
 *
 *  Activity：经典路线列表界面
 */
public class SelfServiceListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_service_list);

        setTitle();

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_content_lines_list,new LinesListFragment())
                    .commit();
        }

    }

    /**
     * Each of the three views is looked up by id and written only when present, so a layout that
     * lacks any of them is skipped without error. The asset font goes on the title only, and only
     * when createFromAsset yields a Typeface.
     */
    private void setTitle(){

        TextView title=(TextView) findViewById(R.id.tv_title);

        TextView subtitle1=(TextView)findViewById(R.id.tv_sub_title_1);

        TextView subtitle2=(TextView)findViewById(R.id.tv_sub_title_2);

        if(title!=null){
            final Typeface type=Typeface.createFromAsset(getAssets()
                    , "fonts/FZLTCXHJW.TTF");

            if(type!=null){

                title.setTypeface(type);

            }
            title.setText("经典线路");
        }
        if(subtitle1!=null){
            subtitle1.setText("用最省的时间 看最热的景点");
        }
        if(subtitle2!=null){

            subtitle2.setText("I-travels抚顺 用心策划您的行程");
        }
    }
}
