package com.jalralor.showcase.obj.individual.root;

import android.text.TextUtils;

import com.jalralor.showcase.obj.root.ObjectId;
import com.jalralor.showcase.obj.root.RootObject;

import org.parceler.Parcel;

/**
 * Main object that handles an individual's data:
 * name, job title, company, image, credentials
 * and bookmark state.
 * 
 */
@Parcel
public class IndividualObject extends RootObject {
	
	/**
	 * Fields stay package-private so the helper class in this package can read and write them
	 * directly, skipping the setters.
	 */
	String firstName;
	String lastName;
	String jobTitle;
	String companyName;
	String imageURL;
	String keyId;
	String email;
	boolean isBookmarked;
	
	//KeyID of the parent record this individual belongs to
	String parentKey;
	
	String credentials;
	
	/**
	 * Fields other than the bookmark flag and object id start as null until a setter runs, so
	 * getters may still return null.
	 */
	public IndividualObject(){
		
		//create this object id default
		//but could be overwritten by a subclass
		this.isBookmarked = false;
		// A subclass constructor may overwrite this id after this constructor runs.
		this.objectId = ObjectId.INDIVIDUAL;
		
	}
	
	public String getFirstName(){
		return firstName;
	}
	
	/**
	 * Setters store "" for null so display strings never print "null". The Parcelable path
	 * bypasses this rule and can restore a null.
	 */
	public void setFirstName(String firstName){
		if(firstName==null){
			this.firstName="";
		}else{
			this.firstName = firstName;
		}
	}
	
	public String getLastName(){
		return lastName;
	}
	
	public void setLastName(String lastName){
		if(lastName==null){
			this.lastName = "";
		}else{
			this.lastName = lastName;
		}
		
	}
	
	public String getJobTitle(){
		return jobTitle;
	}
	
	public void setJobTitle(String jobTitle){
		if(jobTitle ==null){
			this.jobTitle = "";
		}else{
			this.jobTitle = jobTitle;
		}
	}
	
	public String getCompanyName(){
		return companyName;
	}
	
	public void setCompanyName(String companyName){
		if(companyName==null){
			this.companyName="";
		}else{
			this.companyName = companyName;
		}
	}
	
	public String getKeyId(){
		return keyId;
	}
	
	public void setKeyId(String keyId){
		if(keyId==null){
			this.keyId = "";
		}else{
			this.keyId = keyId;
		}
	}
	
	public String getImageURL(){
	
		return imageURL;
	}
	
	public void setImageURL(String imageURL){
		if(imageURL==null){
			this.imageURL = "";
		}else{
			this.imageURL = imageURL;
		}
	}
	
	public String getParentKey(){
		return parentKey;
	}
	
	public void setParentKey(String parentKey){
		if( (parentKey==null)){
			this.parentKey = "";
		}else{
			this.parentKey = parentKey;
		}
	}
		
	public String getEmail() {
		return email;
	}

	/**
	 * This is the only string setter that keeps a null as given.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isBookmarked(){
		return this.isBookmarked;
	}
	
	public void setBookmarked(boolean isBookmarked){
		this.isBookmarked = isBookmarked;
	}
	
	public String getCredentials() {
		return credentials;
	}

	public void setCredentials(String credentials) {
		if(credentials==null){
			this.credentials ="";
		}else{
			this.credentials = credentials;
		}
	}

	/**
	 * Attendee, speakers and any individual
	 * object we can display with an image
	 * 
	 * $fname $lname 
	 * $credentials
	 * */
	public String getDisplayName(){
		
		//Add Name
		String displayName = this.firstName + " " + this.lastName;
		
		//Add Credential only if there is data
		if(!TextUtils.isEmpty(this.credentials) &&this.credentials.trim().length()>0){
			// Example: "Ann", "Lee", credentials "MD" gives "Ann Lee, MD". Blank or
			// whitespace-only credentials add nothing.
			displayName += ", " + this.credentials;
		}
		
		return displayName;
	}	

	/**
	 * This is true when 
	 * the company name is just a number
	 * 
	 * @return true if valid number and not empty
	 * */
	public boolean isCompanyNameNumberOnly(){
		// Matches forms like "12", "-3.5" or ".5". The length check rejects "". A null company
		// name returns false.
		return (this.getCompanyName() != null && this.getCompanyName().matches("[-+]?[0-9]*\\.?[0-9]+") && this.getCompanyName().length()!=0);
	}
	
	public String getSessionDescriptionLong(){
		
		// Example: "Ann Lee, MD, Chair, Acme". Empty parts still leave their comma.
		return this.getDisplayName() + ", " + this.getJobTitle() + ", " + this.getCompanyName();
	}

	public String getSessionDescriptionShort(){
		
		return this.getDisplayName();
	}

	
		
}
