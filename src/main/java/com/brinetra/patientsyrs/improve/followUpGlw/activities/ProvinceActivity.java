/*
 * Lists the provinces passed in the intent and hands back the one the user taps. A tap posts that
 * Province on the default EventBus and closes the screen, so a registered subscriber such as
 * SelectGetMedPointActivity receives it. callMe is the way in and puts the list under
 * KEY_PROVINCE_LIST.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.Province;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProvinceActivity extends BaseActivity {
    @BindView(R.id.list)
    ListView list;

    @Override
    public int getContentViewId() {
        return R.layout.province_layout;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        // Without the list extra the screen stays empty and nothing is ever posted.
        ArrayList<Province>  data = getIntent().getParcelableArrayListExtra("KEY_PROVINCE_LIST" );
        if( data != null){
            data = getIntent().getParcelableArrayListExtra( "KEY_PROVINCE_LIST");
            // ArrayAdapter shows each Province by its toString text in a single-line row.
            final ArrayAdapter adapter = new ArrayAdapter<Province>( this ,android.R.layout.simple_list_item_1 ,
                    data );
            list.setAdapter( adapter );

            // A final copy lets the click listener index the same list the adapter shows, so
            // position maps straight to the tapped Province.
            final List<Province> finalData = data;
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EventBus.getDefault().post(finalData.get(position));
                    finish();
                }
            });
        }
    }

    public static void callMe(Context cxt , ArrayList<Province> mData ){
        Intent mIntent = new Intent(cxt , ProvinceActivity.class);
        mIntent.putParcelableArrayListExtra("KEY_PROVINCE_LIST" , mData);
        cxt.startActivity(mIntent);
    }
}
