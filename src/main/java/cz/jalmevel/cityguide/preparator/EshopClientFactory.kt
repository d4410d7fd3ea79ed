/*
 * Builds the e-shop API client by setting up Moshi JSON parsing and handing it, along with the
 * base URL and an interceptor, to CityguideClient.getInstance. Dates go through MyDateAdapter.
 * Four model enums fall back to UNKNOWN for values they do not know, so new server states do not
 * break parsing.
 */
package cz.jalmevel.cityguide.preparator

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.cityguide.RC
import cz.jalmevel.cityguide.model.CardType
import cz.jalmevel.cityguide.model.EshopItemState
import cz.jalmevel.cityguide.model.PaymentState
import cz.jalmevel.cityguide.model.VoucherStatus
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date

/**
 * Implementing Function0 lets this object be passed anywhere a () -> CityguideClient is expected,
 * and it is called like a function.
 */
internal object EshopClientFactory : Function0<CityguideClient> {

    /**
     * Every call builds a fresh Moshi.Builder and passes the result to getInstance.
     */
    override fun invoke(): CityguideClient =
        Moshi.Builder()
            .add(Date::class.java, MyDateAdapter().nullSafe())
            .run {
                // Inside run, this is the Moshi.Builder, so each add registers on the same builder
                // that already holds the null-safe Date adapter. With withUnknownFallback, a JSON
                // string matching no enum constant becomes UNKNOWN instead of failing the whole
                // response.
                CityguideClient.getInstance(
                    baseUrl = RC.nia.serviceProviderBaseUrl + "/",
                    converterFactory = MoshiConverterFactory.create(
                        add(KotlinJsonAdapterFactory())
                            .add(
                                PaymentState::class.java,
                                EnumJsonAdapter.create(PaymentState::class.java).withUnknownFallback(PaymentState.UNKNOWN)
                            )
                            .add(
                                EshopItemState::class.java,
                                EnumJsonAdapter.create(EshopItemState::class.java).withUnknownFallback(EshopItemState.UNKNOWN)
                            )
                            .add(
                                CardType::class.java,
                                EnumJsonAdapter.create(CardType::class.java).withUnknownFallback(CardType.UNKNOWN)
                            )
                            .add(
                                VoucherStatus::class.java,
                                EnumJsonAdapter.create(VoucherStatus::class.java).withUnknownFallback(VoucherStatus.UNKNOWN)
                            )
                            .build()
                    ),
                    encryptionEnabled = false,
                    @Suppress("NewApi") interceptors = listOf(
                        EshopInterceptor()
                    )
                )
            }
}
