package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.RequestModel;

/**
 * Fixes BaseResponseModel's type parameter to RequestModel and adds no members.
 */
public class GetMyServiceRequestResponseModel extends BaseResponseModel<RequestModel> {
}
