package com.telrania.vampirer;

import android.app.Activity;

public class EraseCropActivity extends Activity {
}
