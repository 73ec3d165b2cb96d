/*
 * Plain holder for location data about one IP address. It keeps country, area, region, city and
 * county, each beside a matching _id field, plus the network provider with its own id and the
 * address itself. All thirteen fields are strings that stay null until set. Getters and setters
 * only read and write them, with no checks, conversions or derived values. The example program
 * prints ip, country, region, city and isp from an instance.
 */
package com.zenleria.entity;

/**
 * ip地址详细信息（HttpUtil.getIpInfo 的结果）
 */
public class IpInfoEntity {
	private String country;
	/**
	 * Each _id field pairs with the name field above it and is set independently.
	 */
	private String country_id;
	private String area;
	private String area_id;
	private String region;
	private String region_id;
	private String city;
	private String city_id;
	private String county;
	private String county_id;
	/**
	 * Name of the network provider for the address, with isp_id as its companion code.
	 */
	private String isp;
	private String isp_id;
	/**
	 * The address that the other fields describe.
	 */
	private String ip;
	
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getCountry_id() {
		return country_id;
	}
	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getRegion_id() {
		return region_id;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getCounty_id() {
		return county_id;
	}
	public void setCounty_id(String county_id) {
		this.county_id = county_id;
	}
	public String getIsp() {
		return isp;
	}
	public void setIsp(String isp) {
		this.isp = isp;
	}
	public String getIsp_id() {
		return isp_id;
	}
	public void setIsp_id(String isp_id) {
		this.isp_id = isp_id;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	
}
