package com.telrania.vampirer;

import android.app.Activity;

public class Preview_Activity extends Activity {
}
