/*
 * Maps the registration interface onto a Retrofit proxy. The constructor builds a Retrofit
 * instance around the supplied OkHttp client and Jackson mapper. Each method copies its arguments
 * into a small request body, hands it to the proxy and returns the resulting RxJava observable.
 * None of these requests attach a session access token.
 */
package io.cens.android.app.core2.servers;

import io.cens.android.app.Environment;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.cens.android.app.core.models.Confirmation;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.sdk.core.internal.utils.TimeUtils;

import java.util.Date;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Observable;

/**
 * Registration server implementation for the group API.
 */
public final class GroupRegistrationServer implements IRegistrationServer {

    /**
     * The inner server that handles the actual communication.
     */
    private final IRetrofitGroupRegistrationServer mInnerServer;

    /**
     * Creates a new group registration server.
     *
     * @param client       The client instance to use.
     * @param objectMapper The object mapper instance to use.
     */
    public GroupRegistrationServer(final OkHttpClient client, final ObjectMapper objectMapper) {
        // Environment.serverUrl chooses the base URL. The Jackson converter writes the body
        // classes under their @JsonProperty names, and the RxJava adapter lets the proxy methods
        // return Observable.
        final Retrofit ret = new Retrofit.Builder()
                .baseUrl(Environment.serverUrl("https://api.example/"))
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Retrofit builds the proxy once from the interface annotations, and every later call
        // reuses it.
        mInnerServer = ret.create(IRetrofitGroupRegistrationServer.class);
    }

    @Override
    public final Observable<String> sendConfirmationSMS(final String phoneNumber) {
        final PhoneBody phoneBody = new PhoneBody();
        phoneBody.phoneNumber = phoneNumber;
        // The server replies with a ConfirmationResponse, and only its confirmation ID is passed
        // on, so callers receive an Observable<String>.
        return mInnerServer.sendConfirmationSMS(phoneBody).map((response) -> response.confirmationId);
    }

    @Override
    public final Observable<Confirmation> confirmPhoneNumber(final String confirmationId, final String pinCode) {
        return mInnerServer.confirmPhoneNumber(confirmationId, pinCode);
    }

    @Override
    public final Observable<DriverSession> registerDriver(
            final String email,
            final String name,
            final Date birthDate,
            final String phoneNumber,
            final String teamCode,
            final String familyRole,
            final String pinCode) {
        final PhoneRegisterBody phoneRegisterBody = new PhoneRegisterBody();
        phoneRegisterBody.email = email;
        phoneRegisterBody.name = name;
        // The birth date is formatted by TimeUtils.getFormattedDate before it goes into the body,
        // so the Date object itself is not serialized.
        phoneRegisterBody.birthDate = TimeUtils.getFormattedDate(birthDate);
        phoneRegisterBody.phoneNumber = phoneNumber;
        phoneRegisterBody.teamCode = teamCode;
        phoneRegisterBody.familyRole = familyRole;
        // The PIN code is sent as the body's confirmation secret. teamCode is the value the
        // interface calls driverRegiTempCode.
        phoneRegisterBody.confirmationSecret = pinCode;
        return mInnerServer.registerDriver(phoneRegisterBody);
    }

    @Override
    public final Observable<DriverSession> loginDriverWithPhoneNumber(final String phoneNumber, final String pinCode) {
        final PhoneLoginBody phoneLoginBody = new PhoneLoginBody();
        phoneLoginBody.phoneNumber = phoneNumber;
        phoneLoginBody.confirmationSecret = pinCode;
        // Login uses the same confirmation-secret field as registration and pairs it with the
        // phone number.
        return mInnerServer.loginDriver(phoneLoginBody);
    }

}
