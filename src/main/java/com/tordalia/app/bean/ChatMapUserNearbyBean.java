/*
 * Response bean whose detail is a single User. The User holds a user name and a raw vCard string,
 * which getCard turns into a Card on the first call.
 */
package com.tordalia.app.bean;

import com.tordalia.client.iqprovider.Card;
import com.tordalia.network.OFBaseBean;

public class ChatMapUserNearbyBean extends OFBaseBean
{

    public static class User
    {

        public String userName;

        public String vCard;

        private Card card;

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
                // Blanking vCard marks it consumed, so even if create returned null it is not
                // parsed again.
                vCard = "";
            }

            return card;
        }

    }

    public User detail;

}
