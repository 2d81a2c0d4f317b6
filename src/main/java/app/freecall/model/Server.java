/*
 * Describes one selectable server pool entry with its list position, an int tier value, display
 * text, flag image URL and pool ID. It also supplies a shared comparator that orders entries by
 * list position. The comparator is a public static field that can be reassigned, so a replacement
 * set through the setter or by direct assignment changes every later sort in the process.
 */
package app.freecall.model;

import java.util.Comparator;

public class Server {
    public static Comparator<Server> serverNodeListComparator = new Comparator<Server>() {
        @Override
        public int compare(Server s1, Server s2) {
            // Ascending by listPlaceNumber. For positions 3 and 1, 3 - 1 = 2 is positive, so the
            // entry at 1 sorts first.
            return s1.getListPlaceNumber() - s2.getListPlaceNumber();
        }
    };
    private int listPlaceNumber;
    private int isFreeOrTrialOrPremium;
    private String displayString;
    private String flagImageUrl;
    private String intPkPoolID;

    public Server(int listPlaceNumber, int isFreeOrTrialOrPremium, String displayString, String flagImageUrl, String intPkPoolID) {
        this.listPlaceNumber = listPlaceNumber;
        this.isFreeOrTrialOrPremium = isFreeOrTrialOrPremium;
        this.displayString = displayString;
        this.flagImageUrl = flagImageUrl;
        this.intPkPoolID = intPkPoolID;
    }

    /**
     * Leaves the ints at 0 and the strings null until setters run, so two such entries compare as
     * equal under the comparator.
     */
    public Server() {
    }

    public int getListPlaceNumber() {
        return listPlaceNumber;
    }

    public void setListPlaceNumber(int listPlaceNumber) {
        this.listPlaceNumber = listPlaceNumber;
    }

    public int getIsFreeOrTrialOrPremium() {
        return isFreeOrTrialOrPremium;
    }

    public void setIsFreeOrTrialOrPremium(int isFreeOrTrialOrPremium) {
        this.isFreeOrTrialOrPremium = isFreeOrTrialOrPremium;
    }

    public String getDisplayString() {
        return displayString;
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    public String getFlagImageUrl() {
        return flagImageUrl;
    }

    public void setFlagImageUrl(String flagImageUrl) {
        this.flagImageUrl = flagImageUrl;
    }

    public String getIntPkPoolID() {
        return intPkPoolID;
    }

    public void setIntPkPoolID(String intPkPoolID) {
        this.intPkPoolID = intPkPoolID;
    }

    public static Comparator<Server> getServerNodeListComparator() {
        return serverNodeListComparator;
    }

    public static void setServerNodeListComparator(Comparator<Server> serverNodeListComparator) {
        Server.serverNodeListComparator = serverNodeListComparator;
    }
}
