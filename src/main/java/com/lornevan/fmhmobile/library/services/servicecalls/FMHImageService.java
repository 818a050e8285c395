/*
 * Loads patient, provider, wellness, document, organization and location images into views through
 * Picasso, each kind with its own way of authenticating. Instance loads go through a per-instance
 * Picasso whose downloader first fetches a one-time token and adds it to the image URL; location
 * photos use a second, lazily built Picasso whose interceptor adds the session token and turns
 * base64 bodies into bytes. Static methods keep two process-wide Picasso instances, built on
 * demand and torn down by recycleStandalone, all under the class lock so creation and shutdown do
 * not interleave. Addresses come from the application's current scheme and host.
 */
package com.lornevan.fmhmobile.library.services.servicecalls;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.StringRes;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.IOUtils;
import com.lornevan.fmhmobile.library.utility.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.annotation.Nullable;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class FMHImageService
{
	private final SessionState sessionState;

	/**
	 * Instance URLs are fixed when the service is constructed, so a later host change reaches them
	 * only through a new instance; the static BaseAPIUrl and ClinicalFileUrl are instead rebuilt
	 * by reset().
	 */
	private final String WellnessPhotoUrl = BaseApplication.getSchema() + "://" + BaseApplication.getHost() + "/api/patientaccess/ProviderPhotos?type=provider&shape=round";
	private final String BasePhotoUrl = BaseApplication.getSchema() + "://" + BaseApplication.getHost() + "/api/patientaccess/Photos/";
	/**
	 * Filled by the static block below and refreshed whenever reset() runs.
	 */
	public static String BaseAPIUrl, ClinicalFileUrl;
	static { reset(); }
	private final String DocumentUrl = BaseApplication.getSchema() + "://" + BaseApplication.getHost() + "/api/patientaccess/ScannedDocumentImages/";
	/**
	 * When true, recycleStandalone() keeps standAlonePicasso alive; the email instance is shut
	 * down regardless. Every getStandalonePicasso call overwrites this flag.
	 */
	private static Boolean dontRecycle = false;

	/** Rebuilds the shared addresses from the current host, as the server switch changes it. */
	public static void reset() {
		BaseAPIUrl = BaseApplication.getSchema() + "://" + BaseApplication.getHost()+ "/api/patientaccess";
		ClinicalFileUrl = BaseApplication.getSchema() + "://" + BaseApplication.getHost() + "/api/patientaccess/ClinicalFileThumbnail";
	}

	/**
	 * Passing true clears the protection and recycles at once; passing false only protects the
	 * standalone instance from later recycling. A null argument throws when unboxed.
	 */
	public static synchronized void recycleStandalone(Boolean recycleStandalone){
		dontRecycle = !recycleStandalone;
		if(recycleStandalone) recycleStandalone();
	}

	public static void getOrgPhotoSmall(final ImageView imageView, String orgId) {
		getOrgPhotoSmall(imageView, orgId, R.drawable.clinic);
	}

	/**
	 * A placeholder id of -1 skips both the placeholder and the error image. The load goes through
	 * Picasso.with, not through the instances this class builds.
	 */
	public static void getOrgPhotoSmall(final ImageView imageView, String orgId, int placeHolderImageId) {
		// The format's first slot is filled with the scheme and host, followed by the org id.
		String orgPhotoSmall = String.format("%s/%s/images/logos/mobilelogosmall.png", BaseApplication.getSchema() + "://" + BaseApplication.getHost(), orgId);

		RequestCreator creator = Picasso.with(imageView.getContext()).load(orgPhotoSmall);
		if(placeHolderImageId != -1) {
			creator.placeholder(placeHolderImageId)
					.error(placeHolderImageId);
		}
		creator.into(imageView);
	}


	public static final int MB_8 = 8000000;
	/**
	 * Instances set to null here are rebuilt by the next getter call, picking up the new token,
	 * OAuth choice and protection flag.
	 */
	public static synchronized void recycleStandalone(){
		if (standAlonePicasso != null && !dontRecycle){
			standAlonePicasso.shutdown();
			standAlonePicasso = null;
		}
		if (standAlonePicassoForEmail != null){
			standAlonePicassoForEmail.shutdown();
			standAlonePicassoForEmail = null;
		}
	}
	private static Picasso standAlonePicasso, standAlonePicassoForEmail;

	/**
	 * Created once and reused until recycled. Its interceptor reads the session token on every
	 * request, so token changes after creation still apply.
	 */
	public static synchronized Picasso getStandAlonePicassoForEmail(){
		if (standAlonePicassoForEmail != null)
			return standAlonePicassoForEmail;

		OkHttpClient client = IOUtils.createBasicOkHttpClientBuilder()
									.addInterceptor(new okhttp3.Interceptor() {
										@Override
										public okhttp3.Response intercept(Chain chain) throws IOException {
											Request interceptRequest = chain.request().newBuilder()
													.addHeader("authorization", SessionState.getInstance().getCurrentUserAuthenticationToken())
													.build();
											okhttp3.Response r = chain.proceed(interceptRequest);
											// The body is a base64 data string; replace it with the decoded bytes
											try {
												ResponseBody originalBody = r.body();
												MediaType mtype = originalBody.contentType();
												String base64 = originalBody.string();
												ResponseBody body;
												byte[] pdfAsBytes;
												// string() reads the whole body; only the text after
												// the "base64," marker is decoded, so a body like
												// data:image/png;base64,<payload> becomes the raw
												// image bytes, and an empty body stays empty.
												if (!base64.isEmpty()) {
													String pdfPart = base64.substring(base64.indexOf("base64,") + "base64,".length());
													pdfAsBytes = Base64.decode(pdfPart, Base64.DEFAULT);
												} else
													pdfAsBytes = new byte[0];
												body = ResponseBody.create(mtype, pdfAsBytes);
												return r.newBuilder().body(body).build();
											}catch(Throwable t){
												Util.logFMHException(t);
												return r;
											}

										}
									})
									.build();
		// The listener does nothing, so load failures are not reported from here.
		standAlonePicassoForEmail = new Picasso.Builder(BaseApplication.getContext())
				.listener(new Picasso.Listener() {

					@Override
					public void onImageLoadFailed(Picasso picasso, Uri arg1, Exception arg2)
					{
					}
				})
				.downloader(new OkHttp3Downloader(client))
				.build();
		return standAlonePicassoForEmail;
	}

	/**
	 * The token and OAuth choice are captured only when the instance is first built; while it is
	 * cached, later calls get it back with their own token ignored, yet the dontRecycle argument
	 * still updates the static flag on every call.
	 */
	public static synchronized Picasso getStandalonePicasso(final @Nullable String authToken, final boolean isOauth, boolean dontRecycle){
		FMHImageService.dontRecycle = dontRecycle;
		if (standAlonePicasso != null)
			return standAlonePicasso;

		OkHttpClient.Builder builder = IOUtils.createBasicOkHttpClientBuilder()
				.addInterceptor(new okhttp3.Interceptor() {
					@Override
					public okhttp3.Response intercept(Chain chain) throws IOException {

						String inAuthToken = authToken;
						// A null token is resolved per request from the session, so it follows
						// re-logins.
						if(inAuthToken == null) inAuthToken = SessionState.getInstance().getCurrentUserAuthenticationToken();

						Request.Builder builder = chain.request().newBuilder();
						// OAuth tokens are sent as "Bearer " plus the token in Authorization;
						// otherwise the raw token is sent in a lowercase authorization header.
						if(isOauth){
							builder.addHeader("Authorization", "Bearer "+inAuthToken);
						}
						else{
							builder.addHeader("authorization", inAuthToken).build();
						}
						return chain.proceed(builder.build());
					}
				});
		// A 40,000,000-byte disk cache in the app cache directory; no cache is set here on the
		// email or location clients.
		builder.cache(new Cache(BaseApplication.getApp().getCacheDir(), 40 * 1000 * 1000));

		standAlonePicasso = new Picasso.Builder(BaseApplication.getContext())
			.listener(new Picasso.Listener() {

				@Override
				public void onImageLoadFailed(Picasso picasso, Uri arg1, Exception arg2)
				{
				}
			})
			.downloader(new OkHttp3Downloader(builder.build()))
			.build();

		return standAlonePicasso;
	}

	/**
	 * Initialize the service with the session state used for authenticated requests.
	 *
	 * @param sessionState
	 *            The current session state.
	 */
	public FMHImageService(SessionState sessionState)
	{
		this.sessionState = sessionState;
	}

	/**
	 * Built with the service; every load through it runs PhotosDownloader, which costs an extra
	 * token request per image.
	 */
	private final Picasso PhotoPicasso = new Picasso.Builder(BaseApplication.getContext())
		.downloader(new PhotosDownloader())
		.build();


	/**
	 * Last listener given to preFetchScannedDocument; every later PhotosDownloader failure of this
	 * instance uses it, including loads started by other methods.
	 */
	private ImageFailedCallback mListFragment;

	private Picasso locationPicasso;

	/**
	 * Fetches the photo of the main patient or a proxy.
	 *
	 * (N) - Normal
	 *
	 * Patient - /api/patientaccess/Photos/patient/(N)
	 * Proxy - /api/patientaccess/Photos/proxy/(N)
	 *
	 * @param image
	 *            The imageView to load the photo into.
	 * @param needsRefresh Whether to add a time stamp to bypass the cache
	 */
	public void fetchPatientPhoto(Id id, Context context, ImageView image, Boolean needsRefresh)
	{
		String imageUrl = null;
		String idT = "proxy/";
		// The main patient uses the patient/ path and anyone else proxy/, e.g. BasePhotoUrl +
		// "patient/42" for id 42.
		if(SessionState.getMainPatient().getId().equals(id)){
			idT = "patient/";
		}
		PatientDataStore pds = sessionState.getPatientData();

		// A refresh stores a URL with the current time as query, so Picasso sees a new cache key;
		// later calls without refresh reuse that stored URL and so keep the fresh image.
		if (needsRefresh)
		{
			pds.setPatientUrl(id, BasePhotoUrl + idT + id.getValue() + "?time=" + System.currentTimeMillis());
			imageUrl = pds.getPatientUrl(id);
		}
		else
		{
			imageUrl = pds.getPatientUrl(id);

			// The first request for this id stores the plain URL in the patient data store.
			if (imageUrl == null)
			{
				pds.setPatientUrl(id, BasePhotoUrl + idT + id.getValue());
				imageUrl = pds.getPatientUrl(id);
			}
		}
		PhotoPicasso.load(imageUrl).placeholder(R.drawable.ic_contact_picture)
			.error(R.drawable.silhouette)
			.noFade()
			.into(image);
	}

	public void fetchProviderPhoto(Id id, Context context, ImageView image)
	{
		String imageUrl = null;
		String idT = "provider/";

		// Provider URLs are rebuilt on each call and not stored, and keep Picasso's fade-in,
		// unlike patient photos.
		imageUrl = BasePhotoUrl + idT + id.getValue();
		PhotoPicasso.load(imageUrl).placeholder(R.drawable.ic_contact_picture)
				.error(R.drawable.silhouette)
				.into(image);

	}

	/**
	 * Fetches a scanned document image.
	 *
	 * Documents - Custom, index is first 0 (main document) then plus one for every
	 * secondary document in the chain of documents.
	 *
	 * ScannedDocumentImages - /api/patientaccess/ScannedDocumentImages/(x)/(index)
	 *
	 * @param image
	 *            The imageView to load the document into.
	 * @param callback Callback function to execute on completion of image load
	 */
	public void fetchScannedDocument(Id id, int index, Context context, ImageView image, Callback callback)
	{
		// With id value 7 and index 2 this is .../ScannedDocumentImages/7/2; index 0 is the main
		// document.
		String url = DocumentUrl + id.getValue() + "/" + index;

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		// Resizing to the display and centering inside keeps the whole page visible at its aspect
		// ratio while bounding the bitmap to screen size.
		PhotoPicasso.load(url)
				.placeholder(R.drawable.ic_contact_picture)
				.error(R.drawable.silhouette)
				.resize(display.getWidth(), display.getHeight())
				.centerInside()
				.into(image, callback);
	}

	public void fetchWellnessPhoto(Id id, Context context, ImageView image){
		//Where we get the photo from
		String url = WellnessPhotoUrl + "&id=" + id.getValue();

		// WellnessPhotoUrl already carries a query string, hence the id is appended with an
		// ampersand.
		PhotoPicasso.load(url)
				.placeholder(R.drawable.silhouette)
				.error(R.drawable.silhouette)
				.into(image);
	}


	public void getLocationPhoto(String orgId, String locationInterfaceId, ImageView image) {
		// Uses the static BaseAPIUrl, so this address follows the latest reset() even on an older
		// instance.
		String url = String.format(BaseAPIUrl + "/LocationPhoto?orgId=%s&locationInterfaceId=%s", orgId, locationInterfaceId);
		// One Picasso per service instance, created on first use and shut down with the service.
		if (locationPicasso == null) {
			// This client is attached to the Picasso below, so its interceptor applies to its loads.
			OkHttpClient client = IOUtils.createBasicOkHttpClientBuilder()
					.addInterceptor(new okhttp3.Interceptor() {
						@Override
						public okhttp3.Response intercept(Chain chain) throws IOException {
							// The token comes from this instance's session state on each request;
							// the body is decoded from base64 as in the email client, but a
							// failure here returns the original response without logging.
							Request interceptRequest = chain.request().newBuilder()
									.addHeader("authorization", sessionState.getCurrentUserAuthenticationToken())
									.build();
							okhttp3.Response r = chain.proceed(interceptRequest);
							try {
								ResponseBody originalBody = r.body();
								MediaType mtype = originalBody.contentType();
								String base64 = originalBody.string();
								ResponseBody body;
								byte[] pdfAsBytes;
								if (base64.length() > 0) {
									String pdfPart = base64.substring(base64.indexOf("base64,") + "base64,".length());
									pdfAsBytes = Base64.decode(pdfPart, Base64.DEFAULT);
								} else
									pdfAsBytes = new byte[0];
								body = ResponseBody.create(mtype, pdfAsBytes);
								return r.newBuilder().body(body).build();
							} catch (Throwable t) {
								return r;
							}
						}
					})
					.build();
			locationPicasso = new Picasso.Builder(BaseApplication.getContext())
					.downloader(new OkHttp3Downloader(client))
					.build();
		}
		// The clinic drawable is shown both while loading and on error.
		locationPicasso.load(url)
				.error(R.drawable.clinic)
				.placeholder(R.drawable.clinic)
				.into(image);
	}

	/**
	 * Prefetches a scanned document image into the given target.
	 * @param context
	 */
	public void preFetchScannedDocument(Id id, int index, Context context, Target target, ImageFailedCallback listFragment)
	{
		// Unlike fetchScannedDocument there is no placeholder; the result goes to the Target, and
		// the listener is stored so a missing document can be reported.
		String url = DocumentUrl + id.getValue() + "/" + index;

		this.mListFragment = listFragment;

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		PhotoPicasso.load(url)
				.resize(display.getWidth(), display.getHeight())
				.centerInside()
				.into(target);
	}

	/**
	 * Releases this instance's loaders; locationPicasso is cleared so a later getLocationPhoto
	 * builds a new one. The static instances are left to recycleStandalone.
	 */
	public void shutdown(){
		PhotoPicasso.shutdown();
		if (locationPicasso != null) {
			locationPicasso.shutdown();
			locationPicasso = null;
		}
	}

	/**
	 * Downloader behind PhotoPicasso: before each image load it asks the server for a one-time
	 * token and adds it to the image URL as a token query parameter.
	 */
	private class PhotosDownloader extends UrlConnectionDownloader
	{
		public PhotosDownloader()
		{
			super(BaseApplication.getContext());
		}

		@Override
		public Downloader.Response load(Uri uri, int networkPolicy)
		{
			// Paths containing /Photos/ ask for a Photo token; all others, including scanned
			// documents and the ProviderPhotos wellness URL, ask for a Scanned+Document+Image
			// token.
			boolean isPhotoUrl = uri.getPath().contains("/Photos/");

			HttpURLConnection connection = null;
			try
			{
				String tokentype = "Scanned+Document+Image";
				
				// Construct the general URI 
				String generalUri = String.format("%s://%s",  BaseApplication.getSchema(), BaseApplication.getHost());
				
				if (isPhotoUrl)
					tokentype = "Photo";
				
				// The random value makes no two token request URLs alike.
				URL getTokennUrl = new URL(generalUri + "/api/patientaccess/OneTimeToken?tokenType=" + tokentype + "&random="+String.valueOf(Math.random()));
				
				connection = (HttpURLConnection) getTokennUrl.openConnection();
				// Both timeouts are 120,000 ms, two minutes.
				connection.setConnectTimeout(120000);
				connection.setReadTimeout(120000);
				connection.addRequestProperty("authorization", FMHImageService.this.sessionState.getCurrentUserAuthenticationToken());
				
				// The token is returned as a quoted string
				String result = IOUtils.toString(connection.getInputStream());
				// The reply is a quoted string, so its first and last characters are dropped: a
				// reply of "abc" in quotes yields abc. A reply shorter than two characters throws
				// and ends in the catch below.
				String token = result.substring(1,result.length()-1);
				
				uri = uri.buildUpon().appendQueryParameter("token", token).build();
				
				return super.load(uri, networkPolicy); 
			}
			catch (Throwable e)
			{
				if (connection != null)
					connection.disconnect();
				
				// Only this exact message triggers the not-found report, and only if a listener
				// was registered; every failure is then rethrown as a RuntimeException, so Picasso
				// treats the load as failed and shows the error image.
				if ("404 ScannedDocumentImage cannot be found.".equals(e.getMessage()) && FMHImageService.this.mListFragment != null)
				{
					// Report the missing document to the list fragment
					FMHImageService.this.mListFragment.fail(R.string.document_not_found);
				}

				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Receives a string resource id describing why a prefetched document could not be loaded.
	 */
	public interface ImageFailedCallback
	{
		public void fail(@StringRes int text);
	}
}
