// Stand-in for AutoLayoutActivity (com.zhy.autolayout, zhy autolayout 1.4.5), which Maven Central
// does not serve: a plain AppCompatActivity; layouts keep their designed sizes, nothing is scaled.
package com.zhy.autolayout;

import androidx.appcompat.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
