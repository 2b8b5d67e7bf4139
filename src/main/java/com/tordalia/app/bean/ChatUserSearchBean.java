/*
 * Search-result bean for chat users. detail lists User entries whose raw vCard is parsed into a
 * Card on the first getCard call and then kept.
 */
package com.tordalia.app.bean;

import com.tordalia.client.iqprovider.Card;
import com.tordalia.network.OFBaseBean;

import java.util.List;

public class ChatUserSearchBean extends OFBaseBean
{

    public static class User
    {

        public String vCard;
        private Card card;
        public String userName;

        // 首次调用时解析vCard并缓存结果
        public Card getCard()
        {
            if (card != null)
            {
                return card;
            }
            if (!"".equals(vCard))
            {
                card = Card.create(vCard);
                // vCard is emptied after parsing, so the raw text is dropped and a null create
                // result is not retried.
                vCard = "";
            }

            return card;
        }

    }

    public static class Detail
    {
        public List<User> users;
    }

    public Detail detail;

}
