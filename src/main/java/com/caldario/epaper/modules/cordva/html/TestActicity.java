/*
 * Loads a fixed learning-record page from a test server, setting it as the start URL and loading
 * it directly.
 */
package com.caldario.epaper.modules.cordva.html;

import com.caldario.epaper.modules.cordva.BaseHtmlActicity;

public class TestActicity extends BaseHtmlActicity {

    @Override
    protected void loadData() {
        super.loadData();

        setStartURL("http://testm.teacher.edu-cloud.example/v1707_haitangban/learningRecord/index.html");
        loadUrl("http://testm.teacher.edu-cloud.example/v1707_haitangban/learningRecord/index.html");
    }

}
