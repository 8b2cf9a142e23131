/*
 * Click handler for the search input that puts the ad's default text into the field when the field
 * is empty or holds only whitespace; typed text is left alone.
 */
package net.youmi.android;

import android.view.View;

final class FillDefaultTextListener implements View.OnClickListener {

    private SearchBoxView view;

    FillDefaultTextListener(SearchBoxView view) {
        this.view = view;
    }

    public final void onClick(View v) {
        // 如果输入框为空时，把默认搜索文字填入到文本框
        if (view.adData.getDefaultText() == null) {
            // With no default text configured, a click does nothing.
            return;
        }
        String queryContent = this.view.input.getText().toString();
        queryContent = queryContent.trim();
        // 如果搜索内容为空时，允许填充默认文字
        if (queryContent.equals("")) {
            this.view.input.setText(this.view.adData.getDefaultText());
        }
    }

}
