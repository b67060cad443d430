/*
 * Sends a sale contact through a SaleContactApi service that ApiClient creates anew on each call,
 * and returns the response contact as a Single.
 */
package app.api

import com.renrinix.veltanor_android.model.SaleContact

import app.net.ApiClient

import veltanor.service.SaleContactApi

import io.reactivex.Single

class SaleContactRepository {
    fun saveSaleContact(saleContact: SaleContact): Single<SaleContact> = ApiClient.createService(SaleContactApi::class.java).createSaleContact(saleContact)
}
