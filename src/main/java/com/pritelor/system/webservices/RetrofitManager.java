/*
 * Gives the app one shared entry point for every server call. Each public method takes plain
 * strings or a map plus a Retrofit Callback and forwards them unchanged to the matching
 * RetrofitService method. The result or failure arrives later on that callback rather than as a
 * return value. The single instance is created eagerly when the class loads and keeps the service
 * provider for its whole life. It also holds a Context that callers set and read separately from
 * the requests.
 */
package com.pritelor.system.webservices;

import android.content.Context;

import com.pritelor.system.dto.BasicLabels;
import com.pritelor.system.dto.ChatResponseData;
import com.pritelor.system.dto.DeleteImages;
import com.pritelor.system.dto.DocsData;
import com.pritelor.system.dto.FormComparison;
import com.pritelor.system.dto.FormData;
import com.pritelor.system.dto.FormWater;
import com.pritelor.system.dto.GetLocation;
import com.pritelor.system.dto.LoadGalleryImageList;
import com.pritelor.system.dto.LocationMarker;
import com.pritelor.system.dto.Login;
import com.pritelor.system.dto.Profile_City;
import com.pritelor.system.dto.Profile_User_Info;
import com.pritelor.system.dto.ProposalCount;
import com.pritelor.system.dto.ProposalCountDetails;
import com.pritelor.system.dto.SaveFormResponse;
import com.pritelor.system.dto.SavePopWaterElect;
import com.pritelor.system.dto.UrlData;

import java.util.List;
import java.util.Map;

import retrofit.Callback;

public final class RetrofitManager {
	
	private RetrofitServiceProvider retrofitServiceProvider;

	private Context context;

	/**
	 * Runs once while the class initializes, because INSTANCE is created eagerly, so the provider
	 * must be obtainable at that point.
	 */
	private RetrofitManager() {
		this.retrofitServiceProvider = RetrofitServiceProvider.getInstance();
	}

	private static final RetrofitManager INSTANCE = new RetrofitManager();

	public static RetrofitManager getInstance() {
		return INSTANCE;
	}


	/**
	 * Only this call uses getCallbackForBasicLabel; every other method goes through
	 * getcallBackServices.
	 */
	public void getBasicData(String lng, Callback<BasicLabels> callback) {

		retrofitServiceProvider.getCallbackForBasicLabel().BasicData(lng,callback);
	}

	/**
	 * security_code is sent in the "getcode" form field.
	 */
	public void getMainUrl(String security_code , Callback<UrlData> callback) {

		retrofitServiceProvider.getcallBackServices().UrlMainFromCode(security_code,callback);
	}

	/**
	 * The four strings go out as the form fields username, password, security_code and login_ip.
	 */
	public void login(String uname, String password, String security_code, String ip, Callback<Login> callback) {

		retrofitServiceProvider.getcallBackServices().Login(uname, password, security_code, ip, callback);
	}

	public void getProposalCount(String user_id, Callback<ProposalCount> callback) {

		retrofitServiceProvider.getcallBackServices().ProposalCount(user_id, callback);
	}

	/**
	 * status_id is sent under the field name status.
	 */
	public void getProposalCountDetails(String user_id, String status_id, Callback<ProposalCountDetails> callback) {

		retrofitServiceProvider.getcallBackServices().ProposalCountDetails(user_id, status_id, callback);
	}

	public void LoadFormPage(String temp_id, String sec_no, String prop_id, Callback<FormData> callback) {

		retrofitServiceProvider.getcallBackServices().LoadFormPage(temp_id, sec_no, prop_id, callback);
	}

	/**
	 * lat and lon travel as strings in the fields latitude and longtitude, keyed by props_id.
	 */
	public void LocationMarker(String prop_id, String lat, String lon, Callback<LocationMarker> callback) {

		retrofitServiceProvider.getcallBackServices().MarkLocation(prop_id, lat, lon, callback);
	}

	public void GetLocation(String props_id, Callback<GetLocation> callback) {

		retrofitServiceProvider.getcallBackServices().GetLocation(props_id, callback);
	}

	/**
	 * prop_id is sent under the field name propid.
	 */
	public void LoadGalleyImages(String prop_id, Callback<LoadGalleryImageList> callback) {

		retrofitServiceProvider.getcallBackServices().Load_Gallery(prop_id, callback);
	}

	/**
	 * id goes out in the field ids.
	 */
	public void DeleteImageFromGallery(String id, Callback<DeleteImages> callback) {

		retrofitServiceProvider.getcallBackServices().Delete_Images(id, callback);
	}

	public void GetUserProfileInfos(String user_id, Callback<Profile_User_Info> callback) {

		retrofitServiceProvider.getcallBackServices().GetProfile(user_id, callback);
	}

	public void GetCity(Callback<Profile_City> callback) {

		retrofitServiceProvider.getcallBackServices().GetCity(callback);
	}

	/**
	 * Each entry of data becomes its own form field next to sec_no and prop_id. A key equal to
	 * either of those would send that field twice.
	 */
	public void SaveFormInformation(String sec_no, String prop_id, Map<String, String> data, Callback<SaveFormResponse> callback ) {

		retrofitServiceProvider.getcallBackServices().SaveFormData(sec_no, prop_id, data, callback);
	}

	/**
	 * The twelve strings map one-to-one to form fields of the same names, except city, which is
	 * sent as sel_city.
	 */
	public void SaveUserProfileInfos(String user_id, String fname, String mname, String lname, String uemail, String phone, String address,
									 String gender, String city, String accnum, String bname, String uname, Callback<Profile_User_Info> callback) {

		retrofitServiceProvider.getcallBackServices().SaveProfile(user_id, fname, mname, lname, uemail, phone, address, gender, city, accnum, bname, uname, callback);
	}

	/**
	 * The water and electricity lookups share the FormWater result type, and both send prop_id as
	 * proposal_id.
	 */
	public void GetWaterService(String prop_id, Callback<FormWater> callback) {

		retrofitServiceProvider.getcallBackServices().GetWater(prop_id, callback);
	}

	public void GetElectricityService(String prop_id, Callback<FormWater> callback) {

		retrofitServiceProvider.getcallBackServices().GetElectricity(prop_id, callback);
	}

	public void SaveWaterInformation(String sel_count, String prop_id, Map<String, String> data, Callback<SavePopWaterElect> callback) {

		retrofitServiceProvider.getcallBackServices().SaveWaterData(sel_count, prop_id, data, callback);
	}

	public void SaveElectInformation(String sel_count, String prop_id, Map<String, String> data, Callback<SavePopWaterElect> callback) {

		retrofitServiceProvider.getcallBackServices().SaveElectricityData(sel_count, prop_id, data, callback);
	}

	/**
	 * Sent as a GET with prop_id in the URL path, so this request has no body.
	 */
	public void GetComparisonData(String prop_id, Callback<FormComparison> callback) {

		retrofitServiceProvider.getcallBackServices().GetFormTenData(prop_id, callback);
	}

	/**
	 * count and prop_id become URL path segments rather than form fields, while data supplies the
	 * form body.
	 */
	public void SaveComparisonData(String count, String prop_id, Map<String, String> data, Callback<SaveFormResponse> callback) {

		retrofitServiceProvider.getcallBackServices().SaveFormComparisonData(count, prop_id, data, callback);
	}

	public void DownloadAttachPath(String prop_id, Callback<DocsData> callback) {

		retrofitServiceProvider.getcallBackServices().GetAttachmentPath(prop_id, callback);
	}

	/**
	 * The callback receives the decoded JSON array as a list.
	 */
	public void GetChatData(String propId, Callback<List<ChatResponseData>> callback) {

		retrofitServiceProvider.getcallBackServices().GetChatData(propId, callback);
	}
	public void SaveDiscussion(String propId, String msg, String senderId, Callback<SaveFormResponse> callback) {

		retrofitServiceProvider.getcallBackServices().SaveDiscussion(propId, msg, senderId, callback);
	}

	public void SubmitProposal(String propId, String userId, Callback<SaveFormResponse> callback) {

		retrofitServiceProvider.getcallBackServices().SubmitProposal(propId, userId, callback);
	}

	/**
	 * Stores the context on the shared singleton for later getContext calls. No request method
	 * here reads it, and it stays null until this is called.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
