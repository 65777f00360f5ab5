package app.message;

import com.lorrenia.quasato.message.bean.MessageItemBean;
import com.lorrenia.quasato.message.bean.MessageResponseBean;
import io.reactivex.functions.Consumer;

/** Runs on each message page ApiClient receives: gives every item its users from the parallel id, name and avatar lists. */
public class MessageMapper implements Consumer<MessageResponseBean> {
    @Override
    public void accept(MessageResponseBean bean) {
        if (bean == null) return;
        assemble(bean.getMessageList());
        assemble(bean.getTopList());
    }

    private static void assemble(java.util.List<MessageItemBean> items) {
        if (items == null) return;
        for (MessageItemBean item : items) {
            if (item != null) item.assemble();
        }
    }
}
