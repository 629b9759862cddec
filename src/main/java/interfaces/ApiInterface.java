/*
 * Declares a set of remote HTTP endpoints as a Retrofit service interface. Each method maps to one
 * POST at a path that is resolved against the base URL given when Retrofit builds the
 * implementation. Each returns an unexecuted Call carrying the raw ResponseBody, so the caller
 * reads and parses the reply itself. Most methods send the same two headers, inek and rnek, so
 * callers need both values at hand. custo_ln and custo_vn send inek with isf instead, grdn sends
 * only inek, and custo_in sends no headers. Methods with form fields are @FormUrlEncoded;
 * header-only methods leave that annotation off.
 */
package interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterface {

    //_______________________________________________________________________________________
    //***************************************customer part**************************************
    //_______________________________________________________________________________________

    @FormUrlEncoded
    @POST("custo_in")
    Call<ResponseBody> custo_in(@Field("rer") String rer,
                                @Field("led") String led,
                                @Field("esa") String esa,
                                @Field("di") String di,
                                @Field("lat") String lat,
                                @Field("ecr") String ecr,
                                @Field("c") long c);

    /**
     * Sends the same profile keys as custo_ac plus ci; custo_ac instead adds s_m_s, s_text and
     * s_line. The ints sex and customer_level are written as decimal text, so sex 1 is sent as
     * sex=1. birth, year, month and day are separate strings passed unchanged.
     */
    @FormUrlEncoded
    @POST("custo_ec")
    Call<ResponseBody> custo_ec(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("ci") String ci,
                                @Field("name") String name,
                                @Field("last_name") String last_name,
                                @Field("phone_number") String phone_number,
                                @Field("sex") int sex,
                                @Field("birth") String birth,
                                @Field("year") String year,
                                @Field("month") String month,
                                @Field("day") String day,
                                @Field("job") String job,
                                @Field("work_space") String work_space,
                                @Field("reagent_name") String reagent_name,
                                @Field("reagent_phone") String reagent_phone,
                                @Field("customer_level") int customer_level);

    /**
     * The last parameter is named ad in Java but is sent under the key add. The server sees only
     * the annotation value, so renaming the parameter is harmless while editing the string is not.
     * un, uln, ubn and ujn are the same keys rn sends.
     */
    @FormUrlEncoded
    @POST("custo_rn")
    Call<ResponseBody> custo_rn(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("un") String un,
                                @Field("uln") String uln,
                                @Field("ubn") String ubn,
                                @Field("ujn") String ujn,
                                @Field("pr") String pr,
                                @Field("ct") String ct,
                                @Field("add") String ad);


    /**
     * This path has no underscore, unlike the custo_ paths, and must match the server exactly. nm,
     * lnm, up and des are all strings.
     */
    @FormUrlEncoded
    @POST("custocreate")
    Call<ResponseBody> custocreate(@Header("inek")String inek,
                              @Header("rnek")String rnek,
                              @Field("nm") String nm,
                              @Field("lnm") String lnm,
                              @Field("up") String up,
                                @Field("des") String des);

    /**
     * Sends inek with isf rather than rnek. The primitive boolean header becomes the text true or
     * false and can never be omitted. pnv is the same key custo_vn posts.
     */
    @FormUrlEncoded
    @POST("custo_ln")
    Call<ResponseBody> custo_ln(@Header("inek")String inek,
                                @Header("isf")boolean isf,
                                @Field("pnv") String pnv);


    /**
     * Takes the same headers and pnv key as custo_ln, with vvc added.
     */
    @FormUrlEncoded
    @POST("custo_vn")
    Call<ResponseBody> custo_vn(@Header("inek")String inek,
                                @Header("isf")boolean isf,
                                @Field("pnv") String pnv,
                                @Field("vvc") String vvc);

    /**
     * custo_gs and custo_gss have identical signatures and differ only in path. A wrong path here
     * still compiles and sends a well-formed request.
     */
    @FormUrlEncoded
    @POST("custo_gs")
    Call<ResponseBody> custo_gs(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("dt") String dt);

    /**
     * Takes the same single dt field as custo_gs and posts it to custo_gss.
     */
    @FormUrlEncoded
    @POST("custo_gss")
    Call<ResponseBody> custo_gss(@Header("inek")String inek,
                                 @Header("rnek")String rnek,
                                 @Field("dt") String dt);

    /**
     * year and month are strings, so any padding or format is exactly what the caller passes.
     */
    @FormUrlEncoded
    @POST("custo_gd")
    Call<ResponseBody> custo_gd(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("year") String year,
                                @Field("month") String month);

    /**
     * Sends one string field, ki.
     */
    @FormUrlEncoded
    @POST("custo_gtdt")
    Call<ResponseBody> custo_gtdt(@Header("inek")String inek,
                                  @Header("rnek")String rnek,
                                  @Field("ki") String ki);

    /**
     * si is sent as a String here, as in custo_us, while buySubscription sends si as an int.
     */
    @FormUrlEncoded
    @POST("custo_ds")
    Call<ResponseBody> custo_ds(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("si") String si);

    /**
     * custo_umd and custo_dm take identical arguments and differ only in path. custo_umfd also
     * uses the mi key.
     */
    @FormUrlEncoded
    @POST("custo_umd")
    Call<ResponseBody> custo_umd(@Header("inek")String inek,
                                 @Header("rnek")String rnek,
                                 @Field("mi") String mi);

    @FormUrlEncoded
    @POST("custo_dm")
    Call<ResponseBody> custo_dm(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("mi") String mi);

    /**
     * ci is the key custo_ec, custo_as, custo_gcd and custo_gcdd also send.
     */
    @FormUrlEncoded
    @POST("custo_dc")
    Call<ResponseBody> custo_dc(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("ci") String ci);

    /**
     * pi is shared with custo_erptrn, which adds text and tc.
     */
    @FormUrlEncoded
    @POST("custo_drptrn")
    Call<ResponseBody> custo_drptrn(@Header("inek")String inek,
                                    @Header("rnek")String rnek,
                                    @Field("pi") String pi);

    @POST("custogc")
    Call<ResponseBody> custogc(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    /**
     * Sends ci only, the same key custo_gcdd sends alongside cddk.
     */
    @FormUrlEncoded
    @POST("custo_gcd")
    Call<ResponseBody> custo_gcd(@Header("inek")String inek,
                                 @Header("rnek")String rnek,
                                 @Field("ci") String ci);

    /**
     * Header-only, like custogc.
     */
    @POST("custo_gr")
    Call<ResponseBody> custo_gr(@Header("inek")String inek,
                                @Header("rnek")String rnek);

    /**
     * Every endpoint from here through custo_lgt takes just the two headers. They differ only in
     * the path string, so a mistyped path is the one thing to check.
     */
    @POST("custo_gud")
    Call<ResponseBody> custo_gud(@Header("inek")String inek,
                                @Header("rnek")String rnek);

    @POST("custo_gmd")
    Call<ResponseBody> custo_gmd(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    @POST("custo_gptrn")
    Call<ResponseBody> custo_gptrn(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    @POST("custo_gam")
    Call<ResponseBody> custo_gam(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    @POST("custo_gau")
    Call<ResponseBody> custo_gau(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    @POST("custo_gtk")
    Call<ResponseBody> custo_gtk(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    @POST("custo_gspm")
    Call<ResponseBody> custo_gspm(@Header("inek")String inek,
                                  @Header("rnek")String rnek);

    @POST("custo_gsd")
    Call<ResponseBody> custo_gsd(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    @POST("custo_gsm")
    Call<ResponseBody> custo_gsm(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    @POST("custo_gtd")
    Call<ResponseBody> custo_gtd(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    @POST("custo_lgt")
    Call<ResponseBody> custo_lgt(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    /**
     * Matches custo_as except for a few fields. This one leads with si and sends a_p and p_p.
     * custo_as leads with ci and adds c_note and s_time. s_line and send_s are ints written as
     * decimal text. s_t and f_t are strings passed as given.
     */
    @FormUrlEncoded
    @POST("custo_us")
    Call<ResponseBody> custo_us(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("si") String si,
                                @Field("service") String service,
                                @Field("a_p") String a_p,
                                @Field("p_p") String p_p,
                                @Field("year") String year,
                                @Field("month") String month,
                                @Field("day") String day,
                                @Field("s_t") String s_t,
                                @Field("f_t") String f_t,
                                @Field("note") String note,
                                @Field("s_line") int s_line,
                                @Field("send_s") int send_s,
                                @Field("s_text") String s_text);

    /**
     * s_time is an int, while s_t and f_t are strings. All three go out as plain text in the form.
     */
    @FormUrlEncoded
    @POST("custo_as")
    Call<ResponseBody> custo_as(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("ci") String ci,
                                @Field("service") String service,
                                @Field("year") String year,
                                @Field("month") String month,
                                @Field("day") String day,
                                @Field("s_t") String s_t,
                                @Field("f_t") String f_t,
                                @Field("note") String note,
                                @Field("c_note") String c_note,
                                @Field("s_line") int s_line,
                                @Field("send_s") int send_s,
                                @Field("s_text") String s_text,
                                @Field("s_time") int s_time);

    /**
     * Shares txt, s_d, s_t, s_n, m_c, a_c, n_o_r and n_o_r_d with custo_abm. This one adds mi,
     * where custo_abm sends ss and ssn. m_c is the only int among them.
     */
    @FormUrlEncoded
    @POST("custo_umfd")
    Call<ResponseBody> custo_umfd(@Header("inek")String inek,
                                  @Header("rnek")String rnek,
                                  @Field("txt") String txt,
                                  @Field("mi") String mi,
                                  @Field("s_d") String s_d,
                                  @Field("s_t") String s_t,
                                  @Field("s_n") String s_n,
                                  @Field("m_c") int m_c,
                                  @Field("a_c") String a_c,
                                  @Field("n_o_r") String n_o_r,
                                  @Field("n_o_r_d") String n_o_r_d);

    /**
     * cddk is a primitive int, so it is always sent; 0 goes out as cddk=0.
     */
    @FormUrlEncoded
    @POST("custo_gcdd")
    Call<ResponseBody> custo_gcdd(@Header("inek")String inek,
                                  @Header("rnek")String rnek,
                                  @Field("ci") String ci,
                                  @Field("cddk") int cddk);


    /**
     * custo_gc and custo_gcn have identical signatures, an int schi and a string scht, and differ
     * only in path.
     */
    @FormUrlEncoded
    @POST("custo_gc")
    Call<ResponseBody> custo_gc(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("schi") int schi,
                                @Field("scht") String scht);

    @FormUrlEncoded
    @POST("custo_gcn")
    Call<ResponseBody> custo_gcn(@Header("inek")String inek,
                                 @Header("rnek")String rnek,
                                 @Field("schi") int schi,
                                 @Field("scht") String scht);

    /**
     * isS is a boxed Boolean sent under the key isSaved. A null leaves the field out entirely,
     * while true or false are sent as text.
     */
    @FormUrlEncoded
    @POST("custo_chc")
    Call<ResponseBody> custo_chc(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("phone") String phone,
                                @Field("name") String name,
                                @Field("isSaved") Boolean isS);

    /**
     * pr is the same key custo_rn sends.
     */
    @FormUrlEncoded
    @POST("custo_gloc")
    Call<ResponseBody> custo_gloc(@Header("inek")String inek,
                                 @Header("rnek")String rnek,
                                 @Field("pr") String pr);

    /**
     * Form encoding escapes spaces, ampersands and non-ASCII characters, so text can hold any
     * string without manual escaping.
     */
    @FormUrlEncoded
    @POST("custo_sprt")
    Call<ResponseBody> custo_sprt(@Header("inek")String inek,
                                  @Header("rnek")String rnek,
                                  @Field("text") String text);

    /**
     * Has eighteen parameters bound by position. Several adjacent ones share a type, such as the
     * strings year, month and day or the ints customer_level and s_m_s, so swapping two of them
     * compiles silently.
     */
    @FormUrlEncoded
    @POST("custo_ac")
    Call<ResponseBody> custo_ac(@Header("inek")String inek,
                                @Header("rnek")String rnek,
                                @Field("name") String name,
                                @Field("last_name") String last_name,
                                @Field("phone_number") String phone_number,
                                @Field("sex") int sex,
                                @Field("birth") String birth,
                                @Field("year") String year,
                                @Field("month") String month,
                                @Field("day") String day,
                                @Field("job") String job,
                                @Field("work_space") String work_space,
                                @Field("reagent_name") String reagent_name,
                                @Field("reagent_phone") String reagent_phone,
                                @Field("customer_level") int customer_level,
                                @Field("s_m_s") int s_m_s,
                                @Field("s_text") String s_text,
                                @Field("s_line") int s_line);

    /**
     * Header-only, like custogc.
     */
    @POST("custo_gbm")
    Call<ResponseBody> custo_gbm(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    /**
     * Header-only; the path differs from custo_gbm only by its suffix.
     */
    @POST("custo_gbmss")
    Call<ResponseBody> custo_gbmss(@Header("inek")String inek,
                                 @Header("rnek")String rnek);

    /**
     * tc and nor are ints and bss, tk and sn are strings. tc and tk are also sent by custo_crptrn.
     */
    @FormUrlEncoded
    @POST("custo_gbmdd")
    Call<ResponseBody> custo_gbmdd(@Header("inek")String inek,
                                 @Header("rnek")String rnek,
                                 @Field("bss") String bss,
                                 @Field("tc") int tc,
                                 @Field("tk") String tk,
                                 @Field("sn") String sn,
                                 @Field("nor") int nor);

    /**
     * Sends ss and ssn where custo_umfd sends mi; the other keys are the same.
     */
    @FormUrlEncoded
    @POST("custo_abm")
    Call<ResponseBody> custo_abm(@Header("inek")String inek,
                                 @Header("rnek")String rnek,
                                 @Field("txt") String txt,
                                 @Field("ss") String ss,
                                 @Field("ssn") String ssn,
                                 @Field("s_d") String s_d,
                                 @Field("s_t") String s_t,
                                 @Field("s_n") String s_n,
                                 @Field("m_c") int m_c,
                                 @Field("a_c") String a_c,
                                 @Field("n_o_r") String n_o_r,
                                 @Field("n_o_r_d") String n_o_r_d);

    /**
     * pi is the same key custo_drptrn sends; tc is an int written as decimal text.
     */
    @FormUrlEncoded
    @POST("custo_erptrn")
    Call<ResponseBody> custo_erptrn(@Header("inek")String inek,
                                    @Header("rnek")String rnek,
                                    @Field("pi") String pi,
                                    @Field("text") String text,
                                    @Field("tc") int tc);

    /**
     * Has the same text and tc as custo_erptrn but no pi, and adds tk.
     */
    @FormUrlEncoded
    @POST("custo_crptrn")
    Call<ResponseBody> custo_crptrn(@Header("inek")String inek,
                                    @Header("rnek")String rnek,
                                    @Field("text") String text,
                                    @Field("tc") int tc,
                                    @Field("tk") String tk);


    //_______________________________________________________________________________________
    //*****************************************global**************************************
    //_______________________________________________________________________________________


    @POST("custo_sub")
    Call<ResponseBody> subscription(@Header("inek")String inek,
                                    @Header("rnek")String rnek);

    /**
     * The Java name differs from the path. The header-only subscription method above posts to
     * custo_sub. si is an int here, while custo_ds and custo_us send si as a String.
     */
    @FormUrlEncoded
    @POST("custo_buysub")
    Call<ResponseBody> buySubscription(@Header("inek")String inek,
                                       @Header("rnek")String rnek,
                                       @Field("si") int si,
                                       @Field("st") String st);

    /**
     * The path has no custo_ prefix, and all eleven parameters are strings. lt and lg are sent
     * under ult and ulg, so the Java names do not match the wire keys.
     */
    @FormUrlEncoded
    @POST("rn")
    Call<ResponseBody> rn(@Header("inek")String inek,
                                    @Header("rnek")String rnek,
                                    @Field("un") String un,
                                    @Field("uln") String uln,
                                    @Field("ubn") String ubn,
                                    @Field("ujn") String ujn,
                                    @Field("up") String up,
                                    @Field("uc") String uc,
                                    @Field("uadd") String uadd,
                                    @Field("ult") String lt,
                                    @Field("ulg") String lg);


    /**
     * up is the same key custocreate and rn send.
     */
    @FormUrlEncoded
    @POST("ccpch")
    Call<ResponseBody> ccpch(@Header("inek")String inek,
                             @Header("rnek")String rnek,
                             @Field("up") String  up);


    @POST("grdn")
    Call<ResponseBody> grdn(@Header("inek")String inek);

}
