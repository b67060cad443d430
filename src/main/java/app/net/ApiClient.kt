/*
 * Builds Retrofit services for the app's backend and turns request failures into messages for the
 * user. createService assembles an OkHttp client with timeouts, a cookie jar and AuthInterceptor,
 * then a Retrofit whose Gson converter uses the lazily built gson that knows the IOccupant
 * subtypes. handleError sorts a Throwable into a no-connection toast, an HTTP error dialog or a
 * generic toast, and posts each one to the main looper. The dialogs share currentDialog, so a new
 * dialog replaces one that is still showing.
 */
package app.net

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.property.AppLogger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.child.Child
import com.renrinix.veltanor_android.model.folder.holder.CoHolder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.host.Host
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.network.gson.RuntimeTypeAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import app.auth.CookieJarImpl
import app.auth.TokenStore
import veltanor.service.ErrorMessage
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

object ApiClient {

    /**
     * Holds the last dialog built by showDialog; it is only touched on the main thread, from
     * posted work or a button click.
     */
    private var currentDialog: AlertDialog? = null


    /**
     * Lets Gson pick the concrete IOccupant class from the field "type": label 0 is Holder, 1
     * CoHolder, 2 Child and 3 Host.
     */
    private val occupantAdapterFactory = RuntimeTypeAdapterFactory
        .of(IOccupant::class.java, "type")
        .registerSubtype(Holder::class.java, 0)
        .registerSubtype(CoHolder::class.java, 1)
        .registerSubtype(Child::class.java, 2)
        .registerSubtype(Host::class.java, 3)

    /**
     * Built once, on the first read of gson, and then shared by every converter created here.
     */
    private val gsonLazy: Lazy<Gson> = lazy {
        GsonBuilder()
            .registerTypeAdapterFactory(occupantAdapterFactory)
            .create()
    }

    /**
     * Each call builds a new OkHttp client and Retrofit through createRetrofit, then returns
     * Retrofit's implementation of the given interface.
     */
    fun <T> createService(service: Class<T>): T{
        return createRetrofit().create(service)
    }

    private fun showToast(context: Context, messageId: Int) {
        // Posted to the main looper, as the dialogs are, since handleError may run on a background
        // thread.
        Handler(context.mainLooper).post {
            Toast.makeText(context, context.getString(messageId), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showDialogOnMain(context: Context, message : String) {
        Handler(context.mainLooper).post {
            showDialog(context, message)
        }
    }

    /**
     * Must run on the main thread; a dialog that is still showing is dismissed before the new one
     * takes its place in currentDialog.
     */
    private fun showDialog(context: Context, message : String) {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(context, R.style.AlertDialogCustom)
        val dialog : AlertDialog? = currentDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        builder.setPositiveButton(
            context.getString(R.string.ok)
        ) { di, i -> dismissDialog(di, i) }
        builder.setMessage(message)
        currentDialog = builder.create()
        currentDialog?.show()
    }

    /**
     * Dismisses whatever currentDialog holds at the moment of the click.
     */
    private fun dismissDialog(di: DialogInterface, i: Int) {
        val dialog : AlertDialog? = currentDialog
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    private fun createConverterFactory(): Converter.Factory {
        return GsonConverterFactory.create(gson)
    }

    private fun createRetrofit(): Retrofit {
        val logging = HttpLoggingInterceptor()


        logging.level = HttpLoggingInterceptor.Level.NONE

        // Connect and read each time out after 30 seconds; AuthInterceptor is added before the
        // logging interceptor, so logging sees the headers it adds.
        val httpClient: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .cookieJar(CookieJarImpl())
            .addInterceptor(AuthInterceptor())
            .addInterceptor(logging)

        // The base URL comes from the system property "app.api.url" when it is set, else the
        // built-in default; Retrofit rejects a base URL whose path lacks a trailing slash.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("app.api.url", "https://backend.example/api/"))
            .client(httpClient.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(createConverterFactory())
            .build()
    }

    val gson: Gson
        get() = gsonLazy.value

    class AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val original: Request = chain.request()
            val token = TokenStore.getToken()
            // Request customization: add request headers
            val request: Request = if (!token.isNullOrEmpty()) {
                original.newBuilder()
                    .header("Authorization", "Bearer $token")
                    .header("Content-Type", "application/json")
                    .build()
            } else {
                original
            }

            return chain.proceed(request)
        }
    }

    enum class ApiErrorCode(val code: Int) {
        INVALID_TOKEN(401), UNAUTHORIZED(403), FEAT_ERROR(422), MAINTENANCE(503)
    }

    private fun showNoInternetToast(context: Context) {
        showToast(context, R.string.internet_not_connected)
    }

    /**
     * A null error does nothing. A ConnectException or SocketTimeoutException shows the
     * no-internet toast, an HttpException shows a dialog, and any other throwable shows the
     * generic error toast.
     */
    fun handleError(error: Throwable?, context: Context) {
        if (error != null) {
            AppLogger.logError("Handle error in veltanor api $error")
            if (error is ConnectException) {
                showNoInternetToast(context)
            } else if (error is SocketTimeoutException) {
                showNoInternetToast(context)
            } else if (error is HttpException) {
                // The error's message is the string resource id as text; 0 (no id) keeps the
                // generic message.
                val messageName = ErrorMessage(error).messageResource
                var idMessage: Int = R.string.alert_error_service_generic
                if (messageName != null) {
                    // Non-numeric text also keeps the generic message: "abc" gives null, then 0.
                    // Any non-zero number is used as the resource id.
                    val id = messageName.toIntOrNull() ?: 0

                    if(id != 0) {
                        idMessage = id
                    }
                }
                val message = context.getString(idMessage)
                showDialogOnMain(context, message)
            } else {
                showToast(context, R.string.alert_error_service_generic)
            }
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        //vérification de la connectivité du smartphone
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // True only when an active network exists and reports itself both available and connected;
        // no active network gives false.
        return activeNetwork?.isAvailable == true && activeNetwork.isConnected == true
    }
}
