/*
 * Sends sendView's idnews, add and token POST to the participation path instead.
 */
package com.elsatra.esiea.News;

public class sendParticipation extends sendView {

    public sendParticipation() {
        path = "/news/participate";
    }
}
