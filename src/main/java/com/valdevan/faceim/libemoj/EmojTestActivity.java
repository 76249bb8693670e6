/*
 * Puts a FaceFragment filled from the shared EmojLoader into the layout's container. A tap on a
 * face shows a short toast with its text, and a tap on the delete cell shows a fixed text.
 */
package com.valdevan.faceim.libemoj;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.valdevan.faceim.libemoj.loader.EmojLoader;

public class EmojTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoj_test);

        // The face list is filled only by EmojLoader.init, so without an earlier call the fragment
        // builds no pages.
        FaceFragment faceFragment = FaceFragment.newInstance(this, EmojLoader.getInstance());
        faceFragment.setOnFaceClickListener(new FaceFragment.OnFaceClickListener() {
            @Override
            public void onFaceClick(int img, String text) {
                Toast.makeText(EmojTestActivity.this,text,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeleteClick() {
                Toast.makeText(EmojTestActivity.this,"删除",Toast.LENGTH_SHORT).show();
            }
        });

        getSupportFragmentManager().beginTransaction().replace(R.id.container,faceFragment).commit();
    }
}
