package com.jalralor.showcase;

public class GamingWebservice {
    private static final String DOMAIN = "203.0.113.10:8080";
    private static final String HTTP = "http://";
    private static final String BODY = "/aws-web-project/rest/ScavengerService/";
    /**
     * The "gaming.server" setting, host and port, points the service elsewhere than DOMAIN, for
     * instance at a stand-in on this machine.
     */
    private static final String DOMAIN_SETTING = "gaming.server";
    private String showId;
    private String badgeId;
    GamingWebservice(String showId)
    {
        this.showId = showId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    /**
     * The parameter is appended as Badge_id while the show_id in the URL always comes from the
     * constructor field; passing null omits the badge part.
     */
    public String getLeadingBoard(String showId )
    {
        String result = HTTP + System.getProperty(DOMAIN_SETTING, DOMAIN) + BODY + "getLeadingBoard?" +"show_id="+ this.showId;
        if(showId != null)
            result = result + "&Badge_id="+showId;
        return result;
    }
}
