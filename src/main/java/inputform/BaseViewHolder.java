package inputform;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A row of the issuance list. The binding is a field, so subclasses can keep their own typed
 * binding under the same name.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    @NonNull
    public final ViewBinding binding;

    public BaseViewHolder(@NonNull ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public abstract void bind(T data);
}
