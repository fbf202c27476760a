/*
 * Sends sendView's idnews, add and token POST to the like path instead.
 */
package com.elsatra.esiea.News;

public class sendLike extends sendView {

    public sendLike() {
        path = "/news/like";
    }
}
