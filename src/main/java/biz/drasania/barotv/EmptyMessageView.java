/*
 * A list row showing a message: the constructor keeps the text, and once the list library binds
 * the row and fills messageView, it calls onResolved to show it.
 */
package biz.drasania.barotv;

import android.content.Context;
import android.widget.TextView;

@com.mindorks.placeholderview.annotations.Layout(R.layout.ui_empty_message)
public class EmptyMessageView {
    private String message = null;

    @com.mindorks.placeholderview.annotations.View(R.id.tx_empty_message)
    private TextView messageView;

    public EmptyMessageView(Context context, String message) {
        this.message = message;
    }

    @com.mindorks.placeholderview.annotations.Resolve
    private void onResolved() {
        messageView.setText(message);
    }
}
