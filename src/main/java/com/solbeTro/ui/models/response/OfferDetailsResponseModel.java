package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.OfferModel;
import com.solbeTro.ui.models.ProductOptionsModel;

/**
 * Pairs an offer, stored in the discount field as an OfferModel, with its product options; both
 * are read-only.
 */
public class OfferDetailsResponseModel {
    private OfferModel discount;
    private ProductOptionsModel product_options;

    public OfferModel getDiscount() {
        return discount;
    }

    public ProductOptionsModel getProduct_options() {
        return product_options;
    }
}
