// Stand-in for the ironSource SDK's impression: what the ad network reports of one shown ad.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final String adNetwork, adUnit, instanceName, placement, country;
    private final Double revenue;

    /**
     * Takes six values, whereas the real class is built from JSON and reports more fields.
     */
    public ImpressionData(String adNetwork, String adUnit, String instanceName, String placement,
                          String country, Double revenue) {
        this.adNetwork = adNetwork;
        this.adUnit = adUnit;
        this.instanceName = instanceName;
        this.placement = placement;
        this.country = country;
        this.revenue = revenue;
    }

    public String getAdNetwork() { return adNetwork; }
    public String getAdUnit() { return adUnit; }
    public String getInstanceName() { return instanceName; }
    public String getPlacement() { return placement; }
    public String getCountry() { return country; }
    public Double getRevenue() { return revenue; }
}
