/*
 * Describes one content package: its classification (province, city, grade, subject, team,
 * period), expiry and sales fields, and an attached Server record. Server holds a list of
 * ServerPrice tiers and a ServerPromotion, and the promotion has its own list of Price tiers.
 * Identity rests only on packageId: equals and hashCode ignore every other field, so hash-based
 * collections treat two instances with the same packageId as one item. The nested static classes
 * only hold data; equals and hashCode are the only methods with logic.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class EpaperInfo extends BaseBean {

	/**
	 * Named codes for packageType. Nothing in this class compares packageType against them.
	 */
	public static class PackageType {
		public static final int PACKAGE_TYPE_EBOOK = 1;
		public static final int PACKAGE_TYPE_DUBING = 2;
		public static final int PACKAGE_TYPE_EPAPER = 3;
	}

	/**
	 * One regular price tier of a Server. It holds a month count, a unit code with its display
	 * name, three amounts, a sign code and the service id.
	 */
	public static class ServerPrice extends BaseBean {

		private int month;
		private int unit;
		private String unitName;
		private double price;// 实价
		private double oprice;// 原价
		private double dprice;// 折扣上
		private int sign;
		private int serviceId;

		public double getDprice() {
			return dprice;
		}

		public int getMonth() {
			return month;
		}

		public double getOprice() {
			return oprice;
		}

		public double getPrice() {
			return price;
		}

		public int getServiceId() {
			return serviceId;
		}

		public int getSign() {
			return sign;
		}

		public int getUnit() {
			return unit;
		}

		public String getUnitName() {
			return unitName;
		}

		public void setDprice(double dprice) {
			this.dprice = dprice;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public void setOprice(double oprice) {
			this.oprice = oprice;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public void setServiceId(int serviceId) {
			this.serviceId = serviceId;
		}

		public void setSign(int sign) {
			this.sign = sign;
		}

		public void setUnit(int unit) {
			this.unit = unit;
		}

		public void setUnitName(String unitName) {
			this.unitName = unitName;
		}

	}

	/**
	 * A lighter tier used inside ServerPromotion. It has month, oprice, dprice and sign, but no
	 * price, unit or service id as ServerPrice has.
	 */
	public static class Price extends BaseBean {
		private int month;
		private double oprice;
		private double dprice;
		private int sign;

		public double getDprice() {
			return dprice;
		}

		public int getMonth() {
			return month;
		}

		public double getOprice() {
			return oprice;
		}

		public int getSign() {
			return sign;
		}

		public void setDprice(double dprice) {
			this.dprice = dprice;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public void setOprice(double oprice) {
			this.oprice = oprice;
		}

		public void setSign(int sign) {
			this.sign = sign;
		}
	}

	/**
	 * Promotion data for a Server. startTime and endTime stay as strings and are never parsed
	 * here, so any date comparison needs its own parsing. scope is an int code, and price lists
	 * the promotional tiers.
	 */
	public static class ServerPromotion extends BaseBean {
		private String endTime;
		private List<Price> price;
		private int scope;
		private String startTime;

		public String getEndTime() {
			return endTime;
		}

		public List<Price> getPrice() {
			return price;
		}

		public int getScope() {
			return scope;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public void setPrice(List<Price> price) {
			this.price = price;
		}

		public void setScope(int scope) {
			this.scope = scope;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
	}

	/**
	 * Service record attached to an EpaperInfo. It holds display fields, counters and flags, the
	 * regular tiers in price, and a separate promotion with its own tier list.
	 */
	public static class Server extends BaseBean {

		private int id;
		private String logo;
		private String name;
		private String area;
		private String period;
		private String desc;
		private int required;
		private int sign;
		private int buycount;
		private boolean ispromo;
		/**
		 * Regular tiers. This stays null until setPrice is called, and the promotional tiers are
		 * kept apart in promotion.
		 */
		private List<ServerPrice> price;

		private ServerPromotion promotion;

		public String getArea() {
			return area;
		}

		public int getBuycount() {
			return buycount;
		}

		public String getDesc() {
			return desc;
		}

		public int getId() {
			return id;
		}

		public String getLogo() {
			return logo;
		}

		public String getName() {
			return name;
		}

		public String getPeriod() {
			return period;
		}

		public List<ServerPrice> getPrice() {
			return price;
		}

		public ServerPromotion getPromotion() {
			return promotion;
		}

		public int getRequired() {
			return required;
		}

		public int getSign() {
			return sign;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public void setBuycount(int buycount) {
			this.buycount = buycount;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIspromo(boolean ispromo) {
			this.ispromo = ispromo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPeriod(String period) {
			this.period = period;
		}

		public void setPrice(List<ServerPrice> price) {
			this.price = price;
		}

		public void setPromotion(ServerPromotion promotion) {
			this.promotion = promotion;
		}

		public void setRequired(int required) {
			this.required = required;
		}

		public void setSign(int sign) {
			this.sign = sign;
		}
	}

	/**
	 * Named app ids that appId can be compared with. This class does not read them itself.
	 */
	public static class AppId {
		public final static int APP_ID_6V68 = 200002;
		public final static int APP_ID_SCHOOL = 200003;
	}

	private int appId;
	private String bookIntro;
	private int bookType;
	private int cityId;
	private String cityName;
	private String cover;
	/**
	 * Expiry kept as text, so its accessors are getExpire_time and setExpire_time. isExpire is a
	 * separate int, and this class never derives it from expire_time.
	 */
	private String expire_time;
	private int grade;
	private String gradeName;
	private int isExpire;
	private int isFree;
	/**
	 * length is a long and size is an int. Neither is computed from the other here.
	 */
	private long length;
	/**
	 * The equality key. If it changes after the instance is placed in a HashSet or used as a
	 * HashMap key, the entry sits in the wrong bucket and lookups for it fail.
	 */
	private String packageId;
	private int packageType;
	private int period;
	private String periodName;
	/**
	 * This field is public, so callers can read or write it directly as well as through
	 * getProductId and setProductId.
	 */
	public String productId;
	private String productName;
	private int provId;
	private String provName;
	private int required;
	private int salesType;
	/**
	 * Nested service record. serverId and serverName are separate fields, and this class never
	 * syncs them with server.
	 */
	private Server server;
	private int serverId;
	private String serverName;
	private int size;
	private int sort;
	private int subjectId;
	private String subjectName;
	private int teamId;
	private String teamName;
	/**
	 * Both flags default to false. Their setters drop the "is" prefix: setAddEntrance and
	 * setSelectDelete.
	 */
	private boolean isAddEntrance;
	private boolean isSelectDelete;
	/**
	 * A public int with no accessors. It defaults to 0.
	 */
	public int isBookCase;

	public int getAppId() {
		return appId;
	}

	public String getBookIntro() {
		return bookIntro;
	}

	public int getBookType() {
		return bookType;
	}

	public int getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCover() {
		return cover;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public int getGrade() {
		return grade;
	}

	public String getGradeName() {
		return gradeName;
	}

	public int getIsExpire() {
		return isExpire;
	}

	public int getIsFree() {
		return isFree;
	}

	public long getLength() {
		return length;
	}

	public String getPackageId() {
		return packageId;
	}

	public int getPackageType() {
		return packageType;
	}

	public int getPeriod() {
		return period;
	}

	public String getPeriodName() {
		return periodName;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public int getProvId() {
		return provId;
	}

	public String getProvName() {
		return provName;
	}

	public int getRequired() {
		return required;
	}

	public int getSalesType() {
		return salesType;
	}

	public Server getServer() {
		return server;
	}

	public int getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public int getSize() {
		return size;
	}

	public int getSort() {
		return sort;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public int getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public boolean isAddEntrance() {
		return isAddEntrance;
	}

	public boolean isSelectDelete() {
		return isSelectDelete;
	}

	public void setAddEntrance(boolean isAddEntrance) {
		this.isAddEntrance = isAddEntrance;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setBookIntro(String bookIntro) {
		this.bookIntro = bookIntro;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setIsExpire(int isExpire) {
		this.isExpire = isExpire;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}
	

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProvId(int provId) {
		this.provId = provId;
	}

	public void setProvName(String provName) {
		this.provName = provName;
	}

	public void setRequired(int required) {
		this.required = required;
	}

	public void setSalesType(int salesType) {
		this.salesType = salesType;
	}

	public void setSelectDelete(boolean isSelectDelete) {
		this.isSelectDelete = isSelectDelete;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	/**
	 * Two instances with packageId "p1" are equal even when every other field differs. An instance
	 * of a subclass can also equal a plain instance, because the check uses instanceof. When this
	 * instance's packageId is null, the result is false for every other object, so an instance
	 * with a null id equals only itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof EpaperInfo)) {
			return false;
		}
		// The null test comes before the call, so equals never calls a method on a null id. A null
		// id on the other object just makes equals(null) return false.
		return packageId != null && packageId.equals(((EpaperInfo) o).getPackageId());
	}

	/**
	 * This matches equals: equal packageIds give equal hashes. A null id hashes to 0, so all
	 * null-id instances share one bucket but stay unequal.
	 */
	@Override
	public int hashCode() {
		return packageId == null ? 0 : packageId.hashCode();
	}

	/**
	 * Declared after the methods, but it is an ordinary instance field like the others and
	 * defaults to false.
	 */
	private boolean isAdded;

	public boolean isAdded() {
		return isAdded;
	}

	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}

}
