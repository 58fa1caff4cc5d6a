// Stand-in for the X5 file reader module (com.dds.x5web, not served here): a screen that names the
// file it was given and its path; no document is rendered.
package com.dds.x5web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class XFileReaderActivity extends Activity {
    public static void openActivity(Context context, String path, String name) {
        context.startActivity(new Intent(context, XFileReaderActivity.class).putExtra("path", path).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("name") + "\n" + getIntent().getStringExtra("path"));
        setContentView(text);
    }
}
