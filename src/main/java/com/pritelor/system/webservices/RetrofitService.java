/*
 * Declares the server endpoints as Retrofit 1 methods that a RestAdapter implements. Each method
 * returns void and takes a trailing Callback, so a call is sent asynchronously and its JSON result
 * is decoded into the callback's type. Parameters become request data by annotation: @Field adds
 * one form pair, @FieldMap adds each map entry as a pair, and @Path fills a braced URL segment.
 * Relative paths are joined to the adapter's endpoint.
 */
package com.pritelor.system.webservices;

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
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * This interface is used for all the GET and POST calls for WebService
 */
public interface RetrofitService {


    @FormUrlEncoded
    @POST("/labels")
    void BasicData(@Field("lng") String lng, Callback<BasicLabels> callback);

    /**
     * The path is the root followed by an empty query marker, and the code travels in the body
     * field getcode.
     */
    @FormUrlEncoded
    @POST("/?")
    void UrlMainFromCode(@Field("getcode") String security_code, Callback<UrlData> callback);

    @FormUrlEncoded
    @POST("/login")
    void Login(@Field("username") String uname, @Field("password") String password, @Field("security_code") String security_code,@Field("login_ip") String ip, Callback<Login> callback);

    @FormUrlEncoded
    @POST("/proposal_count")
    void ProposalCount(@Field("user_id") String user_id, Callback<ProposalCount> callback);

    @FormUrlEncoded
    @POST("/proposals")
    void ProposalCountDetails(@Field("user_id") String user_id, @Field("status") String status_id, Callback<ProposalCountDetails> callback);

    @FormUrlEncoded
    @POST("/load_form")
    void LoadFormPage(@Field("template_id") String temp_id, @Field("sec_no") String sec_no, @Field("proposal_id") String prop_id, Callback<FormData> callback);

    /**
     * The longitude field name is spelled longtitude here; renaming it changes the key the server
     * receives.
     */
    @FormUrlEncoded
    @POST("/map_picker")
    void MarkLocation(@Field("props_id") String prop_id,@Field("latitude") String lat, @Field("longtitude") String lon, Callback<LocationMarker> callback);

    @FormUrlEncoded
    @POST("/getlocation")
    void GetLocation(@Field("props_id") String prop_id, Callback<GetLocation> callback);

    @FormUrlEncoded
    @POST("/load_gallary")
    void Load_Gallery(@Field("propid") String prop_id, Callback<LoadGalleryImageList> callback);

    @FormUrlEncoded
    @POST("/del_image")
    void Delete_Images(@Field("ids") String id, Callback<DeleteImages> callback);

    @FormUrlEncoded
    @POST("/show_profile")
    void GetProfile(@Field("user_id") String user_id, Callback<Profile_User_Info> callback);

    /**
     * A GET has no body, so this method carries no form annotation and no fields.
     */
    @GET("/get_cities")
    void GetCity(Callback<Profile_City> callback);

    @FormUrlEncoded
    @POST("/saveData")
    void SaveFormData(@Field("sec_no") String sec_no, @Field("prop_id") String prop_id, @FieldMap Map<String, String> data, Callback<SaveFormResponse> callback);

    @FormUrlEncoded
    @POST("/edit_profile")
    void SaveProfile(@Field("user_id") String user_id, @Field("fname") String fname, @Field("mname") String mname, @Field("lname") String lname, @Field("uemail") String uemail,
                     @Field("phone")String phone, @Field("address")String address, @Field("gender")String gender, @Field("sel_city")String city, @Field("accnum")String accnum,
                     @Field("bname")String bname, @Field("uname")String uname, Callback<Profile_User_Info> callback);

    @FormUrlEncoded
    @POST("/water_pop")
    void GetWater(@Field("proposal_id") String prop_id, Callback<FormWater> callback);

    @FormUrlEncoded
    @POST("/electricity_pop")
    void GetElectricity(@Field("proposal_id") String prop_id, Callback<FormWater> callback);

    @FormUrlEncoded
    @POST("/save_water")
    void SaveWaterData(@Field("sel_count") String sel_count, @Field("proposal_id") String prop_id, @FieldMap Map<String, String> data, Callback<SavePopWaterElect> callback);

    @FormUrlEncoded
    @POST("/save_electric")
    void SaveElectricityData(@Field("sel_count") String sel_count, @Field("proposal_id") String prop_id, @FieldMap Map<String, String> data, Callback<SavePopWaterElect> callback);

    /**
     * The proposal id replaces {proposal_id}, and Retrofit URL-encodes path values.
     */
    @GET("/loadData_10/{proposal_id}")
    void GetFormTenData(@Path("proposal_id") String prop_id, Callback<FormComparison> callback);

    /**
     * Both count and proposal_id are filled into the path, while data forms the POST body.
     */
    @FormUrlEncoded
    @POST("/save_comp_props/{count}/{proposal_id}")
    void SaveFormComparisonData(@Path("count") String count, @Path("proposal_id") String prop_id, @FieldMap Map<String, String> data, Callback<SaveFormResponse> callback);

    @FormUrlEncoded
    @POST("/download_docs")
    void GetAttachmentPath(@Field("prop_id") String prop_id, Callback<DocsData> callback);

    /**
     * The response is a JSON array decoded into a list of ChatResponseData.
     */
    @FormUrlEncoded
    @POST("/discuss")
    void GetChatData(@Field("prop_id") String prop_id, Callback<List<ChatResponseData>> callback);

    @FormUrlEncoded
    @POST("/save_discussion")
    void SaveDiscussion(@Field("prop_id") String proposalId, @Field("message") String msg, @Field("sender_id") String senderId, Callback<SaveFormResponse> callback);

    /**
     * Both ids go out as the form fields prop_id and user_id to save_status.
     */
    @FormUrlEncoded
    @POST("/save_status")
    void SubmitProposal(@Field("prop_id") String prop_id, @Field("user_id") String user_id, Callback<SaveFormResponse> callback);


}
