/*
 * An AppCompat activity whose onCreate runs only the base setup and sets no layout.
 */
package ru.lorretia.discounts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class CouponsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void createActivity(String categoryName, Fragment fragment) {
    }

}
