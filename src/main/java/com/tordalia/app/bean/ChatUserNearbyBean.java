/*
 * Response bean for nearby chat users. detail holds a list of User entries, each with a name, a
 * distance string and a raw vCard that getCard parses once and caches in card.
 */
package com.tordalia.app.bean;

import com.tordalia.client.iqprovider.Card;
import com.tordalia.network.OFBaseBean;

import java.util.List;

public class ChatUserNearbyBean extends OFBaseBean
{

    public static class User
    {
        public String userName;
        public String distance;
        public String vCard;
        private Card card;

        // 首次调用时解析vCard并缓存结果
        public Card getCard()
        {
            if (card != null)
            {
                return card;
            }
            // An empty vCard means parsing already ran; in that case the cached card, possibly
            // null, is returned.
            if (!"".equals(vCard))
            {
                card = Card.create(vCard);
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
