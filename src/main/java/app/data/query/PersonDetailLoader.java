/*
 * Fetches one person's details by id from DataRepository.getPersonDetail and emits the
 * PersonManagerPerson with no mapping step.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.network.dto.PersonManagerPerson;

public class PersonDetailLoader extends BaseUseCase<PersonManagerPerson, PersonDetailLoader.PersonDetailParams> {

    @Override
    public io.reactivex.Observable<PersonManagerPerson> load(PersonDetailParams params) {
        return DataRepository.getPersonDetail(params.personId);
    }

    public static class PersonDetailParams extends RequestParams {
        public String personId; // 人员的Id

        public PersonDetailParams(String personId) {
            this.personId = personId;
        }
    }
}
