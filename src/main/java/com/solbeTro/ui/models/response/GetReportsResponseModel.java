package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.ReportServiceModel;

/**
 * Fixes BaseResponseModel's type parameter to ReportServiceModel and adds no members.
 */
public class GetReportsResponseModel extends BaseResponseModel<ReportServiceModel> {
}
