/*
 * Holds a user as a Serializable bean of strings. The access token stored here is what
 * FoxlifeBaseActivity sends with each user-service call for the shopping list and the favourites.
 */
package com.nordazo.android.foxlife.core.domain;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes such as
	 * an added field.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The token is an ordinary field, so Java serialization writes it along with the rest of the
	 * object.
	 */
	private String accessToken;
	private String userName;
	private String firstName;
	private String lastName;
	private String email;
	/**
	 * The birth date is kept as text in whatever form it was given; nothing here parses or checks
	 * it.
	 */
	private String birthDate;
	private String state;
	private String city;
	private String operator;
	private String phone;
	private String facebookId;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}
}
