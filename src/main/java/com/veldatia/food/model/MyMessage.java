package com.veldatia.food.model;

/**
 * A notification about the user's photo card (a comment or a like); status true = read.
 */
public class MyMessage {
    public boolean status;
    public MessageData data;

    public static class MessageData {
        public int food_card_id;
        public String food_card_image;
        public int comment_id;
        public String comment_content;
        public String user_name;
        public String user_avatar;
        public String create_at;
    }
}
