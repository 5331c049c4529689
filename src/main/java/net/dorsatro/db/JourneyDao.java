/*
 * Declares storage operations for JourneyModel records: batch and single insert, deletion by
 * record or Date, clearing, and Date-filtered listing.
 */
package net.dorsatro.db;

import java.util.Date;
import java.util.List;

import net.dorsatro.models.JourneyModel;

public interface JourneyDao {
    void insertAll(List<JourneyModel> deploymentModels);

    void insert(JourneyModel JourneyModel);

    void delete(JourneyModel JourneyModel);

    void deleteAll();

    List<JourneyModel> getAll(Date assetId_);

    void delete(Date assetId_);
}
