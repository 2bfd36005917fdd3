/*
 * Hosts three fragments from the layout and switches among them with a bottom radio group, while
 * public methods that take a View (the signature Android uses for click handlers named in layout
 * XML) each open a list screen with a slide-left animation. onCreate inflates the layout, looks up
 * the fragments into mFragments, commits one transaction that hides all three and shows the first,
 * and only then installs the tab listener. The listener and onCreate share fragmentManager,
 * mFragments and the fragmentTransaction field.
 */
package com.torterel.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torterel.cjy.R;
import com.torterel.secondlevelactivity.DishByList;
import com.torterel.secondlevelactivity.PhotoWall;
import com.torterel.secondlevelactivity.RestaurantByList;
import com.torterel.secondlevelactivity.SpecialityByList;
import com.torterel.secondlevelactivity.TouristAttractionByList;
import com.torterel.secondlevelactivity.TravelAgencyByList;

public class MainActivity2 extends FragmentActivity {
	    /**
	     * Indexed by tab position: index i must be the fragment for the i-th child of bottomRg,
	     * because the tab listener turns the checked button into a child index and uses it here.
	     */
	    private Fragment[] mFragments;  
	    private FragmentManager fragmentManager;   
	    private RadioGroup bottomRg;     
	    private RadioButton rbOne,rbTwo,rbThree,rbFour;  
	    protected void onCreate(Bundle savedInstanceState){
	    	super.onCreate(savedInstanceState);
	    	// Must run before setContentView, because Android rejects window features requested
	    	// after content has been added.
	    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	try{
	    	setContentView(R.layout.activity_main);
	        mFragments = new Fragment[3]; 
	        fragmentManager=this.getSupportFragmentManager();
	        // The fragments are declared in activity_main, so they exist only after setContentView
	        // above, and they are found by id rather than created.
	        mFragments[0] = fragmentManager.findFragmentById(R.id.fragement_main);  
	        mFragments[1] = fragmentManager.findFragmentById(R.id.fragement_search);  
	        mFragments[2] = fragmentManager.findFragmentById(R.id.fragement_setting);  
	        // A committed FragmentTransaction cannot be reused, so each switch begins a new one.
	        // Hiding all three and then showing one in the same transaction leaves exactly that
	        // fragment visible.
	        fragmentTransaction = fragmentManager  
	                .beginTransaction().hide(mFragments[0])  
	                .hide(mFragments[1]).hide(mFragments[2]);  
	        fragmentTransaction.show(mFragments[0]).commit(); 
	    	// Runs after mFragments is filled, since the listener it installs indexes that array.
	    	setFragmentIndicator();    	
	        LinearLayout ll=(LinearLayout)findViewById(R.id.ll);
	    	}catch(Exception e){
	    	}
	    	
	    }
	    public void tourist(View v){
	    	try{
	    	Intent intent=new Intent(this,TouristAttractionByList.class);
	    	startActivity(intent);
	    	// Called right after startActivity so the slide animation applies to this transition.
	    	overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
	    	}catch(Exception e){
	    	}
	    	
	    }
	    public void guide(View v){
	    	
	    }
	    public void line(View v){
	    	try{
	    	Intent intent=new Intent(this,TravelAgencyByList.class);
	    	startActivity(intent);
	    	overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
	    	}catch(Exception e){
	    	}
	    }
	    public void rest(View v){
	    	try{
	    	Intent intent=new Intent(this,RestaurantByList.class);
	    	startActivity(intent);
	    	overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
	    	}catch(Exception e){
	    	}
	    }
	    public void diary(View v){
	    	try{
	    	Intent intent=new Intent(this,PhotoWall.class);
	    	startActivity(intent);
	    	overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
	    	}catch(Exception e){
	    	}
	    }
	    public void dish(View v){
	    	try{
	    	Intent intent=new Intent(this,DishByList.class);
	    	startActivity(intent);
	    	overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
	    	}catch(Exception e){
	    	}
	    }
	    public void ss(View v){
	    	try{
	    	Intent intent=new Intent(this,SpecialityByList.class);
	    	startActivity(intent);
	    	overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
	    	}catch(Exception e){
	    	}
	    }
	    public void traffic(View v){
	    	
	    }
	    public void weather(View v){
	    	
	    }
	    
	    private FragmentTransaction fragmentTransaction;
	    private void setFragmentIndicator() {  
	        try{
	        bottomRg=(RadioGroup)findViewById(R.id.bottomRg);
	          
	        // Each checked change begins a new transaction that hides all three fragments and
	        // replaces the fragmentTransaction field set in onCreate; it then shows the fragment of
	        // the checked tab (the tabs stand in the order of mFragments) and commits.
	        bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
	            @Override  
	            public void onCheckedChanged(RadioGroup group, int checkedId) {  
	                fragmentTransaction = fragmentManager  
	                        .beginTransaction().hide(mFragments[0])  
	                        .hide(mFragments[1]).hide(mFragments[2]);  
	                // checkedId is a view id, not a position, so it is mapped back through the
	                // group: checking the third child gives indexOfChild 2 and shows
	                // mFragments[2].
	                fragmentTransaction.show(mFragments[group.indexOfChild(group.findViewById(checkedId))]).commit();
	            }  
	        });
	        }catch(Exception e){
	        	
	        }
	    } 
	}
