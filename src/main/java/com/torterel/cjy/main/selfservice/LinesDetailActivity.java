/*
 * Shows the details of one Line. onCreate inflates the layout and styles the header. On first
 * creation only, it passes the Line from the Intent extras to LinesDetailFragment.
 */
package com.torterel.cjy.main.selfservice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.entity.Line;

/**
 * Activity：经典路线的详细介绍信息
 */
public class LinesDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lines_detail);

        setTitle();
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_content,LinesDetailFragment.newInstance(getEntity()))
                    .commit();
        }

    }

    /**
     * The extras key is the literal "LinesDetailActivity", which the launching code must match.
     */
    private Line getEntity(){

        return (Line) getIntent().getExtras().
                getSerializable("LinesDetailActivity");
    }

    /**
     * The title view is looked up by id and may be absent from the layout, hence the null check.
     * The asset font is applied only when createFromAsset returns a Typeface, while the text is
     * set either way.
     */
    private void setTitle(){

        TextView title=(TextView) findViewById(R.id.tv_title);

        if(title!=null){

            final Typeface type=Typeface.createFromAsset(getAssets()
                   , "fonts/FZLTCXHJW.TTF");

            if(type!=null){

                title.setTypeface(type);

            }

            title.setText("经典线路");

        }

    }
}
