/*
 * Collects input elements that the user adds one at a time, then submits them for issuance.
 * Tapping add opens AddElementActivity through a result launcher, and handleResult appends the
 * returned element to a copy of the adapter's list and submits it. The recycler view shows that
 * list with dividers and the adapter's item touch helper. Submit runs IssueZalvitixCoroutine on
 * the activity's own main-thread scope, which onDestroy cancels.
 */
package com.zalvitix.zalvitix.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zalvitix.zalvitix.IssueZalvitixCoroutine
import com.zalvitix.zalvitix.model.InputElement
import inputform.IssuanceBinding
import inputform.InputElementAdapter
import inputform.ResourceIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.Serializable

class ZalvitixIssuanceActivity : BaseActivity()
{

  /**
   * SupervisorJob keeps one failed submission from cancelling the scope, so later taps can still
   * launch; onDestroy cancels the coroutines still running when the activity goes away.
   */
  private val scope: CoroutineScope =
      CoroutineScope(
          Dispatchers.Main + SupervisorJob()
      )
  private lateinit var resultLauncher: ActivityResultLauncher<Intent>
  lateinit var binding: IssuanceBinding
  val adapter: InputElementAdapter by lazy { InputElementAdapter(ItemAdapterListener(this)) }

  override fun onCreate(savedInstanceState: Bundle?)
  {
    super.onCreate(savedInstanceState)
    binding = IssuanceBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Registration happens in onCreate because the result API requires it before the activity is
    // started.
    resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
      handleResult(it)
    }
    binding.cancelButton.setOnClickListener(::onCancelClick)
    binding.addButton.setOnClickListener(::onAddClick)
    binding.recyclerView.also { recyclerView: RecyclerView ->
      adapter.itemTouchHelper.attachToRecyclerView(recyclerView)
      recyclerView.adapter = adapter
    }
    // The !! throws during onCreate if the divider drawable cannot be loaded.
    DividerItemDecoration(this, DividerItemDecoration.VERTICAL).also { divider: DividerItemDecoration ->
      divider.setDrawable(
          ContextCompat.getDrawable(
              this,
              ResourceIds.drawable.DIVIDER
          )!!
      )
      binding.recyclerView.addItemDecoration(divider)
    }
    binding.submitButton.setOnClickListener(::onSubmitClick)
  }

  private fun onSubmitClick(view: View)
  {
    // Each tap starts a separate issuance, and nothing here prevents two from running at the same
    // time.
    scope.launch {
      IssueZalvitixCoroutine(this@ZalvitixIssuanceActivity).issue()
    }
  }

  private fun onAddClick(view: View)
  {
    resultLauncher.launch(
        Intent(this, AddElementActivity::class.java)
    )
  }

  private fun handleResult(result: ActivityResult)
  {
    // A result without an Intent is ignored whatever its code, and so is any code other than
    // RESULT_OK, such as a cancelled add.
    if (result.data == null) return
    if (result.resultCode == Activity.RESULT_OK) {
      // A new list is built instead of changing currentList, so the adapter receives a different
      // instance; for example, two shown elements plus the returned one submit a three-element
      // list with the new one last.
      mutableListOf<InputElement>().also { list ->
        list.addAll(adapter.currentList)
        result.data!!
            .getSerializableExtra(
                "item"
            )
            ?.let { newValue: Serializable ->
              list.add(newValue as InputElement)
              adapter.submitList(list)
            }
      }
    }
  }

  override fun onDestroy()
  {
    super.onDestroy()
    scope.cancel()
  }

  private fun onCancelClick(view: View)
  {
    finish()
  }

}
