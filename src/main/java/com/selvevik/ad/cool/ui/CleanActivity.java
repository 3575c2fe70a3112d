package com.selvevik.ad.cool.ui;

import com.selvevik.ad.cool.base.ResumeAdActivity;

/**
 * ResumeAdActivity asks for no resume ad here.
 */
public class CleanActivity extends ResumeAdActivity {
}
