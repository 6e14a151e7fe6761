/*
 * Serializable description of a QR code: an id and type string plus a nested Values object
 * carrying code, package, module, role and work type fields. The outer and nested classes are
 * plain getter and setter pairs with no checks.
 */
package com.caldario.epaper.modules.scan.bean;

import java.io.Serializable;

public class QRInfo implements Serializable {

	private String id;

	private String type;

	/**
	 * Null until setValues is called.
	 */
	private Values values;

	public String getId()
	{
		return id;
	}

	public String getType()
	{
		return type;
	}

	public Values getValues()
	{
		return values;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setValues(Values values)
	{
		this.values = values;
	}

	/**
	 * Must stay Serializable: QRInfo holds a Values field, and serializing a QRInfo whose values
	 * is set would otherwise throw NotSerializableException.
	 */
	public static final class Values implements Serializable
	{

		private String cId;

		private String code;

		private String id;

		private int moduleId;

		private String packageId;

		private int role;

		/**
		 * A String, while workType next to it is an int.
		 */
		private String sonWorkType;

		private int workType;

		public String getCode()
		{
			return code;
		}

		public String getId()
		{
			return id;
		}

		public int getModuleId()
		{
			return moduleId;
		}

		public String getPackageId()
		{
			return packageId;
		}

		public int getRole()
		{
			return role;
		}

		public String getSonWorkType()
		{
			return sonWorkType;
		}

		public int getWorkType()
		{
			return workType;
		}

		public String getcId()
		{
			return cId;
		}

		public void setCode(String code)
		{
			this.code = code;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public void setModuleId(int moduleId)
		{
			this.moduleId = moduleId;
		}

		public void setPackageId(String packageId)
		{
			this.packageId = packageId;
		}

		public void setRole(int role)
		{
			this.role = role;
		}

		public void setSonWorkType(String sonWorkType)
		{
			this.sonWorkType = sonWorkType;
		}

		public void setWorkType(int workType)
		{
			this.workType = workType;
		}

		public void setcId(String cId)
		{
			this.cId = cId;
		}

	}

}
