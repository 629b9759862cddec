package classes;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import model.FragmentDataModel;

/**
 * Activity-scoped hand-over between MotherActivity and its pages. sendData sets the data before
 * the index, so an observer woken by the index already finds the data. Main thread only.
 */
public class SharedViewModel extends ViewModel {

    private final MutableLiveData<Integer> targetIndex = new MutableLiveData<>();
    private final MutableLiveData<FragmentDataModel> fragmentData = new MutableLiveData<>();

    public void sendData(int index, FragmentDataModel data) {
        fragmentData.setValue(data);
        targetIndex.setValue(index);
    }

    public LiveData<Integer> getTargetIndex() {
        return targetIndex;
    }

    public LiveData<FragmentDataModel> getFragmentData() {
        return fragmentData;
    }
}
