/*
 * Request body for a login through a social account: identity fields, device and app descriptors,
 * and a password that is stored only in hashed form. Defaults fill the channel, device and app
 * strings, and the device type and user agent are copied from Utils when the object is created.
 * setPassword hashes its input through md5Password, which appends the current loginToken, so
 * setLoginToken must run before setPassword.
 */
package com.kp.rummy.models;

import com.kp.rummy.utility.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FacebookLoginRequest
{
	/**
	 * Stays 0 until setLoginToken is called, and a 0 here is what gets appended during password
	 * hashing.
	 */
	private long loginToken;
	private String avatarPath;
	/**
	 * Read from Utils once, when the object is created, so a later change in Utils does not reach
	 * an existing request.
	 */
	private String deviceType = Utils.getDeviceType();
	private String domainName = "www.cardgame.example";
	private String emailId;
	private String facebookId;
	private String firstName;
	private String gender;
	private String lastName;
	private String loginDevice = "ANDROID_APP_FREE";
	private String loginThrough = "FACEBOOK";
	private String mobileNo = "";
	private String password;
	private String requestIp = "127.0.0.1";
	private String trackingCipher = "";
	private String userAgent = Utils.userAgent;
	private String userName;
	private String appType = "ANDROID_APP_FREE";
	private String currAppVer;
	
	public void setAvatarPath(String avatarPath)
	{
	    this.avatarPath = avatarPath;
	}
	
	public void setDeviceType(String deviceType)
	{
	    this.deviceType = deviceType;
	}
	
	public void setDomainName(String domainName)
	{
	    this.domainName = domainName;
	}
	
	public void setEmailId(String emailId)
	{
	    this.emailId = emailId;
	}
	
	public void setFacebookId(String facebookId)
	{
	    this.facebookId = facebookId;
	}
	
	public void setFirstName(String firstName)
	{
	    this.firstName = firstName;
	}
	
	public void setGender(String gender)
	{
	    this.gender = gender;
	}
	
	public void setLastName(String lastName)
	{
	    this.lastName = lastName;
	}
	
	public void setLoginDevice(String loginDevice)
	{
	    this.loginDevice = loginDevice;
	}
	
	public void setLoginThrough(String loginThrough)
	{
	    this.loginThrough = loginThrough;
	}
	
	public void setLoginToken(long loginToken)
	{
	    this.loginToken = loginToken;
	}
	
	public void setMobileNo(String mobileNo)
	{
	    this.mobileNo = mobileNo;
	}
	
	public void setPassword(String password)
	{
	    // Hashes right away, so getPassword never returns the plain text. The token is read now,
	    // and a later setLoginToken does not rehash.
	    this.password = md5Password(password, false);
	}
	
	public void setRequestIp(String requestIp)
	{
	    this.requestIp = requestIp;
	}

	public void setTrackingCipher(String trackingCipher)
	{
	    this.trackingCipher = trackingCipher;
	}
	
	public void setUserAgent(String userAgent)
	{
	    this.userAgent = userAgent;
	}
	
	public void setUserName(String userName)
	{
	    this.userName = userName;
	}
	
	public void setAppType(String appType)
	{
	    this.appType = appType;
	}
	
	
	public String getAvatarPath()
	{
	    return avatarPath;
	}
	
	public String getDeviceType()
	{
	    return deviceType;
	}
	
	public String getDomainName()
	{
	    return domainName;
	}
	
	public String getEmailId()
	{
	    return emailId;
	}
	
	public String getFacebookId()
	{
	    return facebookId;
	}
	
	public String getFirstName()
	{
	    return firstName;
	}
	
	public String getGender()
	{
	    return gender;
	}
	
	public String getLastName()
	{
	    return lastName;
	}
	
	public String getLoginDevice()
	{
	    return loginDevice;
	}
	
	public String getLoginThrough()
	{
	    return loginThrough;
	}
	
	public long getLoginToken()
	{
	    return loginToken;
	}
	
	public String getMobileNo()
	{
	    return mobileNo;
	}
	
	public String getPassword()
	{
	    return password;
	}
	
	public String getRequestIp()
	{
	    return requestIp;
	}

	public String getTrackingCipher()
	{
	    return trackingCipher;
	}
	
	public String getUserAgent()
	{
	    return userAgent;
	}
	
	public String getUserName()
	{
	    return userName;
	}
	
	public String getAppType()
	{
	    return appType;
	}


    public String getCurrAppVer() {
        return currAppVer;
    }

    public void setCurrAppVer(String currAppVer) {
        this.currAppVer = currAppVer;
    }

    // Hex MD5 of the password, then hashed once more with the login token appended
    private String md5Password(String original, boolean addToken)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] thedigest = md.digest(original.getBytes());
			StringBuffer resultdigest = new StringBuffer();
			for (int i = 0; i < thedigest.length; i++)
				resultdigest.append(Integer.toHexString(0x0100 + (thedigest[i] & 0x00FF)), 1, 3);
			if (!addToken)
			{
				Utils.log("cardgame", " 1- Password hashed");
				return md5Password(resultdigest.toString() + getLoginToken(), true);
			}
			else
			{
				Utils.log("cardgame", " 2- Password hashed");
				return resultdigest.toString();
			}

		}
		catch (NoSuchAlgorithmException e)
		{
			// If MD5 is unavailable the result is null, and setPassword then stores null.
			return null;
		}
	}
}
